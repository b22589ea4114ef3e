// Stand-in: net.minecraft.world.level.block.DoorBlock (to be filled).
package net.minecraft.world.level.block;

public class DoorBlock {
}
