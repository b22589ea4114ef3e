/*
 * Finds block entities near a beacon that hold energy and drains them into the beacon's own
 * storage. scan builds the source list from the chunks covering a cube around the centre. It keeps
 * only blocks that expose an extractable energy storage and pass the claim check. pull then walks
 * that list, looking each block entity up again, and moves energy up to a per-call limit. Both
 * rely on storage to pick the first extractable capability.
 */
package com.valvomex.piglinresonance.beacon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

/** Pulls energy from nearby blocks into a beacon's storage. */
public final class EnergyPull {
    private EnergyPull() {}

    /** Energy sources within the cube around {@code center} that share its owner or are unclaimed. */
    public static List<BlockPos> scan(Level level, BlockPos center, int range) {
        List<BlockPos> found = new ArrayList<>();
        // A non-positive range or a non-server level gives an empty list.
        if (range <= 0 || !(level instanceof ServerLevel server)) return found;
        // Shifting right by 4 turns block coordinates into chunk coordinates and rounds down even
        // for negatives: centre x 100 with range 20 spans blocks 80..120, so chunks 5..7, while x
        // -5 falls in chunk -1.
        int minCx = (center.m_123341_() - range) >> 4;
        int maxCx = (center.m_123341_() + range) >> 4;
        int minCz = (center.m_123343_() - range) >> 4;
        int maxCz = (center.m_123343_() + range) >> 4;
        for (int cx = minCx; cx <= maxCx; cx++) {
            for (int cz = minCz; cz <= maxCz; cz++) {
                LevelChunk chunk = server.m_7726_().m_7131_(cx, cz);
                // A chunk that comes back null is skipped, not loaded.
                if (chunk == null) continue;
                for (var be : chunk.m_62954_().values()) {
                    BlockPos pos = be.m_58899_();
                    // The beacon itself and any other beacon controller are never treated as
                    // sources.
                    if (pos.equals(center) || be instanceof BeaconControllerBlockEntity) continue;
                    // The chunks reach past the cube, so each axis is checked on its own, which
                    // makes the area a cube, not a sphere.
                    if (Math.abs(pos.m_123341_() - center.m_123341_()) > range
                            || Math.abs(pos.m_123342_() - center.m_123342_()) > range
                            || Math.abs(pos.m_123343_() - center.m_123343_()) > range) continue;
                    if (storage(be) == null) continue;
                    if (!BeaconClaims.sameOwnerOrFree(server, center, pos)) continue;
                    found.add(pos.m_7949_());
                }
            }
        }
        return found;
    }

    /** Moves energy from the given sources into {@code into}; returns the total moved. */
    public static int pull(Level level, List<BlockPos> sources, int max, IEnergyStorage into) {
        int taken = 0;
        for (BlockPos pos : sources) {
            if (taken >= max) break;
            if (!level.m_46749_(pos)) continue;
            BlockEntity be = level.m_7702_(pos);
            IEnergyStorage from = be == null ? null : storage(be);
            if (from == null) continue;
            // Each source is first simulated for what it can give and what the target can take,
            // and only the smaller amount is really moved; once the target has no room left, the
            // whole loop stops.
            int can = from.extractEnergy(max - taken, true);
            if (can <= 0) continue;
            int room = into.receiveEnergy(can, true);
            if (room <= 0) break;
            int got = from.extractEnergy(Math.min(can, room), false);
            into.receiveEnergy(got, false);
            taken += got;
        }
        return taken;
    }

    /** Extractable energy storage: null capability side first, then each direction. */
    private static IEnergyStorage storage(BlockEntity be) {
        // The query with no side comes first; if it finds nothing extractable, the six directions
        // are tried in Direction order and the first extractable one wins.
        IEnergyStorage any = be.getCapability(ForgeCapabilities.ENERGY, null).resolve().orElse(null);
        if (any != null && any.canExtract()) return any;
        for (Direction side : Direction.values()) {
            IEnergyStorage sided = be.getCapability(ForgeCapabilities.ENERGY, side).resolve().orElse(null);
            if (sided != null && sided.canExtract()) return sided;
        }
        return null;
    }
}
