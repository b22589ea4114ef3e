// Stand-in: net.minecraft.world.level.block.StairBlock (to be filled).
package net.minecraft.world.level.block;

public class StairBlock {
}
