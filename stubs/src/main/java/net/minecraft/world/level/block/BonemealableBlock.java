// Stand-in: net.minecraft.world.level.block.BonemealableBlock (to be filled).
package net.minecraft.world.level.block;

public interface BonemealableBlock {
}
