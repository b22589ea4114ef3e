// Stand-in: net.minecraftforge.fluids.FluidStack (to be filled).
package net.minecraftforge.fluids;

public class FluidStack {
}
