// Stand-in: net.minecraft.world.level.block.SlabBlock (to be filled).
package net.minecraft.world.level.block;

public class SlabBlock {
}
