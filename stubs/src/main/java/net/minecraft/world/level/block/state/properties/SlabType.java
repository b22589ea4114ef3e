// Stand-in: net.minecraft.world.level.block.state.properties.SlabType (to be filled).
package net.minecraft.world.level.block.state.properties;

public class SlabType {
}
