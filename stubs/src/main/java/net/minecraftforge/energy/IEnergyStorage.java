// Stand-in: net.minecraftforge.energy.IEnergyStorage (to be filled).
package net.minecraftforge.energy;

public class IEnergyStorage {
}
