// Stand-in: net.minecraft.core.BlockPos (to be filled).
package net.minecraft.core;

public class BlockPos {
}
