// Stand-in: net.minecraft.world.level.block.PressurePlateBlock (to be filled).
package net.minecraft.world.level.block;

public class PressurePlateBlock {
}
