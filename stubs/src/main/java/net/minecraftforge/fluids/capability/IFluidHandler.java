// Stand-in for Forge's IFluidHandler: tanks that can be filled and drained, for real or as a simulation.
package net.minecraftforge.fluids.capability;

import org.jetbrains.annotations.NotNull;

import net.minecraftforge.fluids.FluidStack;

public interface IFluidHandler {
    enum FluidAction {
        EXECUTE,
        SIMULATE;

        public boolean execute() {
            return this == EXECUTE;
        }

        public boolean simulate() {
            return this == SIMULATE;
        }
    }

    int getTanks();

    @NotNull
    FluidStack getFluidInTank(int tank);

    int getTankCapacity(int tank);

    boolean isFluidValid(int tank, @NotNull FluidStack stack);

    /** Returns the amount that was (or would be) filled. */
    int fill(FluidStack resource, FluidAction action);

    /** Drains up to the resource's amount of that fluid. */
    @NotNull
    FluidStack drain(FluidStack resource, FluidAction action);

    /** Drains up to maxDrain of whatever fluid is inside. */
    @NotNull
    FluidStack drain(int maxDrain, FluidAction action);
}
