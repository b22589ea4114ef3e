// Stand-in: net.minecraft.world.level.block.AmethystClusterBlock (to be filled).
package net.minecraft.world.level.block;

public class AmethystClusterBlock {
}
