// Stand-in: net.minecraft.world.level.block.state.properties.WoodType (to be filled).
package net.minecraft.world.level.block.state.properties;

public class WoodType {
}
