// Stand-in: net.minecraft.world.level.block.GrowingPlantHeadBlock (to be filled).
package net.minecraft.world.level.block;

public class GrowingPlantHeadBlock {
}
