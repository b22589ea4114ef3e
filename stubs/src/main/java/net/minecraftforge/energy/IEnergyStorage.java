// Stand-in for Forge's IEnergyStorage: a store of Forge Energy that can receive and give energy.
package net.minecraftforge.energy;

public interface IEnergyStorage {
    /** Adds up to maxReceive; returns what was (or, simulated, would be) accepted. */
    int receiveEnergy(int maxReceive, boolean simulate);

    /** Removes up to maxExtract; returns what was (or, simulated, would be) removed. */
    int extractEnergy(int maxExtract, boolean simulate);

    int getEnergyStored();

    int getMaxEnergyStored();

    boolean canExtract();

    boolean canReceive();
}
