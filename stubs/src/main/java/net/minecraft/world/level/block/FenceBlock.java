// Stand-in: net.minecraft.world.level.block.FenceBlock (to be filled).
package net.minecraft.world.level.block;

public class FenceBlock {
}
