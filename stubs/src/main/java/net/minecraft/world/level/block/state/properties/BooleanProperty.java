// Stand-in: net.minecraft.world.level.block.state.properties.BooleanProperty (to be filled).
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty {
}
