// Stand-in: net.minecraft.world.level.block.state.BlockState (to be filled).
package net.minecraft.world.level.block.state;

public class BlockState {
}
