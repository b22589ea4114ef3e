// Stand-in: net.minecraft.world.level.material.FlowingFluid (to be filled).
package net.minecraft.world.level.material;

public class FlowingFluid {
}
