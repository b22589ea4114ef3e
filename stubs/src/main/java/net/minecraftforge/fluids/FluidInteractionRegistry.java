// Stand-in: net.minecraftforge.fluids.FluidInteractionRegistry (to be filled).
package net.minecraftforge.fluids;

public class FluidInteractionRegistry {
}
