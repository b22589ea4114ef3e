// Stand-in: net.minecraft.world.level.block.GrowingPlantBodyBlock (to be filled).
package net.minecraft.world.level.block;

public class GrowingPlantBodyBlock {
}
