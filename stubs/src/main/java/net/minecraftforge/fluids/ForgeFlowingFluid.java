// Stand-in: net.minecraftforge.fluids.ForgeFlowingFluid (to be filled).
package net.minecraftforge.fluids;

public class ForgeFlowingFluid {
}
