// Stand-in: net.minecraft.world.level.block.FenceGateBlock (to be filled).
package net.minecraft.world.level.block;

public class FenceGateBlock {
}
