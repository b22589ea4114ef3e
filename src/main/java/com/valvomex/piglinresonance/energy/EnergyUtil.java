/*
 * Pushes Forge Energy from a block into the block entities on its sides. Directions are tried in
 * Direction.values() order, and each receiving neighbour is offered whatever budget is left, so
 * earlier sides are served first and later ones may get nothing.
 */
package com.valvomex.piglinresonance.energy;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Раздача FE соседним блокам с Forge Energy.
 */
public final class EnergyUtil {
    private EnergyUtil() {}

    /** Перекачать до {@code max} FE (но не больше {@code available}) в соседей Forge-energy. Возвращает отданное. */
    public static int push(Level level, BlockPos pos, int available, int max, Direction skip) {
        // For example, available 5000 and max 4000 gives a budget of 4000.
        int budget = Math.min(available, max);
        int sent = 0;
        for (Direction dir : Direction.values()) {
            if (budget - sent <= 0) {
                break;
            }
            // A null skip never matches, so all six sides are tried.
            if (dir == skip) {
                continue;
            }
            BlockEntity neighbour = level.m_7702_(pos.m_121945_(dir));
            if (neighbour == null) {
                continue;
            }
            // The capability is requested on the neighbour face that points back at pos.
            IEnergyStorage target = neighbour.getCapability(ForgeCapabilities.ENERGY, dir.m_122424_()).orElse(null);
            if (target != null && target.canReceive()) {
                // receiveEnergy returns the amount actually accepted, so sent counts only energy
                // that really left, and the caller subtracts exactly that.
                sent += target.receiveEnergy(budget - sent, false);
            }
        }
        return sent;
    }
}
