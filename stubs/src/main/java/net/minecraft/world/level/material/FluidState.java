// Stand-in: net.minecraft.world.level.material.FluidState (to be filled).
package net.minecraft.world.level.material;

public class FluidState {
}
