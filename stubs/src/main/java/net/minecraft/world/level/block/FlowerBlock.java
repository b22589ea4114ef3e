// Stand-in: net.minecraft.world.level.block.FlowerBlock (to be filled).
package net.minecraft.world.level.block;

public class FlowerBlock {
}
