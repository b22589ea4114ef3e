package com.valvomex.piglinresonance.beacon;

import com.valvomex.piglinresonance.compat.TeamBridge;
import com.valvomex.piglinresonance.world.ResonanceWorldData;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jetbrains.annotations.Nullable;

/**
 * Ярус маяка для машин и башни: либо маяк рядом (в пределах {@link #REACH} блоков), либо
 * маяк команды владельца, записанный в {@link ResonanceWorldData}.
 */
public final class BeaconLocator {

    /** How far from a position a beacon controller still counts, in blocks along each axis. */
    private static final int REACH = 16;

    private BeaconLocator() {}

    /**
     * The highest calibrated tier among the beacon controllers within {@link #REACH} blocks of
     * {@code pos}; 0 when there is none. Only loaded chunks of a server level are searched.
     */
    public static int tierNear(Level level, BlockPos pos) {
        // Client levels always report 0.
        if (!(level instanceof ServerLevel server)) return 0;
        int best = 0;
        // Shifting by 4 converts block coordinates to chunk coordinates, flooring negatives too.
        int minCx = (pos.m_123341_() - REACH) >> 4;
        int maxCx = (pos.m_123341_() + REACH) >> 4;
        int minCz = (pos.m_123343_() - REACH) >> 4;
        int maxCz = (pos.m_123343_() + REACH) >> 4;
        for (int cx = minCx; cx <= maxCx; cx++) {
            for (int cz = minCz; cz <= maxCz; cz++) {
                // Unloaded chunks come back null and are skipped, so no chunk is loaded here.
                LevelChunk chunk = server.m_7726_().m_7131_(cx, cz);
                if (chunk == null) continue;
                for (BlockEntity be : chunk.m_62954_().values()) {
                    if (!(be instanceof BeaconControllerBlockEntity beacon)) continue;
                    BlockPos at = be.m_58899_();
                    // Whole chunks reach further than the box, and the chunk scan does not limit Y
                    // at all, so each beacon is checked per axis.
                    if (Math.abs(at.m_123341_() - pos.m_123341_()) > REACH
                            || Math.abs(at.m_123342_() - pos.m_123342_()) > REACH
                            || Math.abs(at.m_123343_() - pos.m_123343_()) > REACH) continue;
                    // Several beacons in reach give the highest of their tiers.
                    best = Math.max(best, beacon.calibratedTier());
                }
            }
        }
        return best;
    }

    /**
     * The calibrated tier recorded for the team of {@code owner} (see
     * {@link ResonanceWorldData#noteCalibrated}); 0 without a server, an owner or a record.
     */
    public static int teamTier(@Nullable MinecraftServer server, @Nullable UUID owner) {
        if (server == null || owner == null) return 0;
        int best = 0;
        // The owner may be offline, so the team is found by membership: a record counts when the
        // owner is among its team's members. Without FTB Teams a team is just the player's own
        // UUID, which this also covers.
        for (Map.Entry<UUID, ResonanceWorldData.TeamRecord> e : ResonanceWorldData.get(server).teams().entrySet()) {
            // Testing the tier first skips the membership lookup for records that cannot raise
            // best.
            if (e.getValue().calibratedTier > best && TeamBridge.members(e.getKey()).contains(owner)) {
                best = e.getValue().calibratedTier;
            }
        }
        return best;
    }
}
