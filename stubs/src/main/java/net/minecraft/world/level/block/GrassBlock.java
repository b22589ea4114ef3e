// Stand-in: net.minecraft.world.level.block.GrassBlock (to be filled).
package net.minecraft.world.level.block;

public class GrassBlock {
}
