// Stand-in: net.minecraftforge.fluids.capability.IFluidHandler (to be filled).
package net.minecraftforge.fluids.capability;

public interface IFluidHandler {
}
