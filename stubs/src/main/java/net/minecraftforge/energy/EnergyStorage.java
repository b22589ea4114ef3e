// Stand-in: net.minecraftforge.energy.EnergyStorage (to be filled).
package net.minecraftforge.energy;

public class EnergyStorage {
}
