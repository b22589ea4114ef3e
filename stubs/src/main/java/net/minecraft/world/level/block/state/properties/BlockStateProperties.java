// Stand-in: net.minecraft.world.level.block.state.properties.BlockStateProperties (to be filled).
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
}
