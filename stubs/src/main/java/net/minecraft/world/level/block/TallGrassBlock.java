// Stand-in: net.minecraft.world.level.block.TallGrassBlock (to be filled).
package net.minecraft.world.level.block;

public class TallGrassBlock {
}
