// Stand-in: net.minecraft.world.level.block.state.properties.BlockSetType (to be filled).
package net.minecraft.world.level.block.state.properties;

public class BlockSetType {
}
