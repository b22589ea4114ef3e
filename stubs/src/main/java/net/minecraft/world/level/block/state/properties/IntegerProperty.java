// Stand-in: net.minecraft.world.level.block.state.properties.IntegerProperty (to be filled).
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty {
}
