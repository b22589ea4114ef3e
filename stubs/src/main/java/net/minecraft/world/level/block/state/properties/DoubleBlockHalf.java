// Stand-in: net.minecraft.world.level.block.state.properties.DoubleBlockHalf (to be filled).
package net.minecraft.world.level.block.state.properties;

public class DoubleBlockHalf {
}
