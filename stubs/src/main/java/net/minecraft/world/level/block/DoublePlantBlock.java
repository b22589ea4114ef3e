// Stand-in: net.minecraft.world.level.block.DoublePlantBlock (to be filled).
package net.minecraft.world.level.block;

public class DoublePlantBlock {
}
