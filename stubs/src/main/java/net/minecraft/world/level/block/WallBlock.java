// Stand-in: net.minecraft.world.level.block.WallBlock (to be filled).
package net.minecraft.world.level.block;

public class WallBlock {
}
