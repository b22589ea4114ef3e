// Stand-in: net.minecraft.world.level.block.GlassBlock (to be filled).
package net.minecraft.world.level.block;

public class GlassBlock {
}
