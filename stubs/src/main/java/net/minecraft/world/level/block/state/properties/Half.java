// Stand-in: net.minecraft.world.level.block.state.properties.Half (to be filled).
package net.minecraft.world.level.block.state.properties;

public class Half {
}
