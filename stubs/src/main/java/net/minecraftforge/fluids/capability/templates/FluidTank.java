// Stand-in: net.minecraftforge.fluids.capability.templates.FluidTank (to be filled).
package net.minecraftforge.fluids.capability.templates;

public class FluidTank {
}
