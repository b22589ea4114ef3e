/*
 * Gates zone claiming on both FTB mods being loaded and turns every outcome into a message.
 * claimArena and claimSpawn fix the team id, the description and a display name from RiftConfig,
 * then delegate to claim. claim reaches RiftClaim only when available returns true.
 */
package com.valvomex.piglinresonance.rift;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.RiftConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

/**
 * Точка входа для привата зон. Классы FTB Chunks/Teams затрагиваются только
 * через {@link RiftClaim} и только если {@link #available()} вернул true;
 * любые ошибки привата логируются и возвращаются текстом.
 */
public final class RiftClaimBridge {

    private RiftClaimBridge() {}

    public static boolean available() {
        return ModList.get().isLoaded("ftbchunks") && ModList.get().isLoaded("ftbteams");
    }

    public static String claimArena(MinecraftServer server, ResourceKey<net.minecraft.world.level.Level> dim,
                                     BlockPos center, int radius) {
        // The fixed team id lets later claims find and reuse the same team.
        return claim(server, dim, center, radius, "rift_arena",
                RiftConfig.ARENA_ZONE_NAME.get(), "Арена Еженедельных Разломов");
    }

    public static String claimSpawn(MinecraftServer server, ResourceKey<net.minecraft.world.level.Level> dim,
                                     BlockPos center, int radius) {
        return claim(server, dim, center, radius, "server_spawn",
                RiftConfig.SPAWN_ZONE_NAME.get(), "Спавн сервера");
    }

    public static String claim(MinecraftServer server, ResourceKey<net.minecraft.world.level.Level> dim,
                                BlockPos center, int radius, String teamId, String displayName, String description) {
        if (!available()) {
            return "FTB Chunks не установлен — приват не поставлен.";
        }
        try {
            return RiftClaim.claimArea(server, dim, center, radius,
                    teamId, displayName, description);
        } catch (Throwable t) {
            PiglinResonance.LOGGER.error("Приват арены не поставлен", t);
            return "приват не поставлен: " + t;
        }
    }
}
