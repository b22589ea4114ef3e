// Stand-in: net.minecraft.world.level.block.state.BlockBehaviour (to be filled).
package net.minecraft.world.level.block.state;

public class BlockBehaviour {
}
