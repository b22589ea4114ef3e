// Stand-in: net.minecraft.world.level.block.SweetBerryBushBlock (to be filled).
package net.minecraft.world.level.block;

public class SweetBerryBushBlock {
}
