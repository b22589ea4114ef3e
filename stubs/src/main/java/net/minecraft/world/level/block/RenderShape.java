// Stand-in: net.minecraft.world.level.block.RenderShape (to be filled).
package net.minecraft.world.level.block;

public class RenderShape {
}
