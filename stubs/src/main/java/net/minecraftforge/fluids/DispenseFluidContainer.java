// Stand-in: net.minecraftforge.fluids.DispenseFluidContainer (to be filled).
package net.minecraftforge.fluids;

public class DispenseFluidContainer {
}
