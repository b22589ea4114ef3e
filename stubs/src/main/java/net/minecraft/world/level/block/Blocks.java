// Stand-in: net.minecraft.world.level.block.Blocks (to be filled).
package net.minecraft.world.level.block;

public class Blocks {
}
