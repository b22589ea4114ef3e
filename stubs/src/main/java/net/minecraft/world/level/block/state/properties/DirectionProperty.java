// Stand-in: net.minecraft.world.level.block.state.properties.DirectionProperty (to be filled).
package net.minecraft.world.level.block.state.properties;

public class DirectionProperty {
}
