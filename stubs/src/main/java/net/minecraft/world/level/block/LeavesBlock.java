// Stand-in: net.minecraft.world.level.block.LeavesBlock (to be filled).
package net.minecraft.world.level.block;

public class LeavesBlock {
}
