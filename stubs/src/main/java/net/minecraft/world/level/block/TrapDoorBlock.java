// Stand-in: net.minecraft.world.level.block.TrapDoorBlock (to be filled).
package net.minecraft.world.level.block;

public class TrapDoorBlock {
}
