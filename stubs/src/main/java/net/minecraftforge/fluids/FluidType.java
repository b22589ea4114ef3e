// Stand-in: net.minecraftforge.fluids.FluidType (to be filled).
package net.minecraftforge.fluids;

public class FluidType {
}
