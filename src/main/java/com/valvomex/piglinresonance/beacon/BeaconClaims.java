package com.valvomex.piglinresonance.beacon;

import com.valvomex.piglinresonance.PiglinResonance;

import dev.ftb.mods.ftbchunks.api.ClaimedChunk;
import dev.ftb.mods.ftbchunks.api.ClaimedChunkManager;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

/**
 * Границы приватов FTB Chunks для маяка и башни: чужой приват они не трогают. Типы FTB
 * затрагиваются только во вложенном {@link Ftb} и только после {@link ModList}-проверки,
 * как в {@code RiftClaimBridge}; без FTB Chunks любое место считается свободным.
 */
public final class BeaconClaims {

    /**
     * Set after the first failure has been logged and never cleared, so later failures stay silent
     * until the game restarts.
     */
    private static boolean warned;

    private BeaconClaims() {}

    /**
     * True when the chunk of {@code pos} is unclaimed, or claimed by the same team as the chunk of
     * {@code center}. Also true when FTB Chunks is absent, not loaded yet, or fails.
     */
    public static boolean sameOwnerOrFree(Level level, BlockPos center, BlockPos pos) {
        // Both mods must be loaded before Ftb is touched, because it refers to their API types.
        if (!ModList.get().isLoaded("ftbchunks") || !ModList.get().isLoaded("ftbteams")) {
            return true;
        }
        try {
            // Catching Throwable also covers linkage errors raised while Ftb is loaded, not only
            // exceptions thrown by FTB Chunks itself.
            return Ftb.sameOwnerOrFree(level.m_46472_(), center, pos);
        } catch (Throwable t) {
            // Only the first failure is logged; afterwards every place counts as free, as without
            // FTB Chunks.
            if (!warned) {
                warned = true;
                PiglinResonance.LOGGER.error("FTB Chunks не отвечает — маяк не различает приваты", t);
            }
            return true;
        }
    }

    /** The only place that uses FTB Chunks types; loaded after the ModList check above. */
    private static final class Ftb {

        /**
         * Both chunks are looked up in the same dimension, dim.
         */
        static boolean sameOwnerOrFree(ResourceKey<Level> dim, BlockPos center, BlockPos pos) {
            // Before the server has loaded the claims there is nothing to respect.
            if (!FTBChunksAPI.api().isManagerLoaded()) return true;
            ClaimedChunkManager manager = FTBChunksAPI.api().getManager();
            // Shifting by 4 turns block coordinates into chunk coordinates, negatives included.
            ClaimedChunk target = manager.getChunk(
                    new ChunkDimPos(dim, pos.m_123341_() >> 4, pos.m_123343_() >> 4));
            // An unclaimed target counts as free whatever the center's chunk is.
            if (target == null) return true;
            // Teams are compared by id, so two claims of the same team match even when the lookups
            // return different objects.
            ClaimedChunk home = manager.getChunk(
                    new ChunkDimPos(dim, center.m_123341_() >> 4, center.m_123343_() >> 4));
            // A claimed target next to an unclaimed center belongs to someone else.
            return home != null
                    && home.getTeamData().getTeam().getId().equals(target.getTeamData().getTeam().getId());
        }

        private Ftb() {}
    }
}
