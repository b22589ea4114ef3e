// Stand-in: net.minecraftforge.fluids.FluidUtil (to be filled).
package net.minecraftforge.fluids;

public class FluidUtil {
}
