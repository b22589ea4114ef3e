// Stand-in: net.minecraft.world.level.block.LiquidBlock (to be filled).
package net.minecraft.world.level.block;

public class LiquidBlock {
}
