// Stand-in: net.minecraft.world.level.block.DispenserBlock (to be filled).
package net.minecraft.world.level.block;

public class DispenserBlock {
}
