// Stand-in: net.minecraft.world.level.block.state.StateDefinition (to be filled).
package net.minecraft.world.level.block.state;

public class StateDefinition {
}
