/*
 * Claims a square of chunks around a circular zone for a named FTB server team. claimArea checks
 * that both managers are loaded, finds the team by name or creates it, and reapplies the fixed
 * team properties. It then walks the chunk bounding box, skipping chunks that already have a
 * claim, and counts successes and refusals into a summary string. A failure to create the team is
 * logged and returned as text rather than thrown.
 */
package com.valvomex.piglinresonance.rift;

import com.valvomex.piglinresonance.PiglinResonance;

import dev.ftb.mods.ftbchunks.api.ChunkTeamData;
import dev.ftb.mods.ftbchunks.api.ClaimResult;
import dev.ftb.mods.ftbchunks.api.ClaimedChunkManager;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbchunks.api.FTBChunksProperties;
import dev.ftb.mods.ftblibrary.icon.Color4I;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;
import dev.ftb.mods.ftbteams.api.property.PrivacyMode;
import dev.ftb.mods.ftbteams.api.property.TeamProperties;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/**
 * Вся работа с API FTB Chunks/Teams — только здесь. Класс вызывается лишь
 * через {@link RiftClaimBridge}, после проверки, что оба мода загружены.
 */
final class RiftClaim {

    private RiftClaim() {}

    /** Цвет команды привата. */
    private static final Color4I ARENA_COLOR = Color4I.rgb(0x8B4FD6);

    static String claimArea(MinecraftServer server, ResourceKey<net.minecraft.world.level.Level> dim,
                              BlockPos center, int radius, String teamId, String displayName, String description) {
        if (!FTBChunksAPI.api().isManagerLoaded() || !FTBTeamsAPI.api().isManagerLoaded()) {
            return "FTB Chunks ещё не загрузился — приват не поставлен.";
        }

        // Looking up by name first makes repeated calls with the same teamId reuse one team
        // instead of creating another.
        TeamManager teamManager = FTBTeamsAPI.api().getManager();
        CommandSourceStack source = server.m_129893_();

        Optional<Team> existing = teamManager.getTeamByName(teamId);
        Team team;
        if (existing.isPresent()) {
            team = existing.get();
        } else {
            try {
                team = teamManager.createServerTeam(source, teamId, description, ARENA_COLOR);
            } catch (Exception e) {
                PiglinResonance.LOGGER.error("Не удалось создать команду арены", e);
                return "не удалось создать команду для привата: " + e.getMessage();
            }
        }

        // Runs for existing teams too, so every call resets their properties to the values set in
        // applyProperties.
        applyProperties(team, displayName, description);

        ClaimedChunkManager chunkManager = FTBChunksAPI.api().getManager();
        ChunkTeamData data = chunkManager.getOrCreateData(team);

        // Запас в 3 блока за краем круга, в пересчёте на чанки.
        int pad = radius + 3;
        // Shifting by 4 turns block coordinates into chunk coordinates, flooring negatives; with x
        // 100 and radius 30, pad is 33, giving chunks 67 >> 4 = 4 through 133 >> 4 = 8.
        int minCx = (center.m_123341_() - pad) >> 4;
        int maxCx = (center.m_123341_() + pad) >> 4;
        int minCz = (center.m_123343_() - pad) >> 4;
        int maxCz = (center.m_123343_() + pad) >> 4;

        int claimed = 0;
        int skipped = 0;
        int failed = 0;
        // The loop covers the full bounding square, so corner chunks outside the circle are
        // claimed too.
        for (int cx = minCx; cx <= maxCx; cx++) {
            for (int cz = minCz; cz <= maxCz; cz++) {
                ChunkDimPos pos = new ChunkDimPos(dim, cx, cz);
                // Any chunk that already has a claim counts as skipped, whichever team owns it,
                // and no claim is attempted for it.
                if (chunkManager.getChunk(pos) != null) {
                    skipped++;
                    continue;
                }
                ClaimResult result = data.claim(source, pos, false);
                if (result.isSuccess()) {
                    claimed++;
                } else {
                    failed++;
                }
            }
        }

        PiglinResonance.LOGGER.info(
                "Приват зоны «{}»: занято {}, уже было {}, отказано {}",
                displayName, claimed, skipped, failed);

        // The summary always reports the claimed count and mentions skipped and refused chunks
        // only when they are nonzero.
        StringBuilder msg = new StringBuilder();
        msg.append("зона «").append(displayName).append("»: ")
           .append("запривачено чанков ").append(claimed);
        if (skipped > 0) {
            msg.append(", уже было ").append(skipped);
        }
        if (failed > 0) {
            msg.append(", НЕ УДАЛОСЬ ").append(failed)
               .append(" (заняты чужим приватом — их надо снять вручную)");
        }
        return msg.toString();
    }

    /**
     * Block edits are private, while block interaction, entity interaction and attacks on
     * non-living entities are public, as are claim and location visibility. Mob griefing,
     * explosions, PvP and fake players are all turned off.
     */
    private static void applyProperties(Team team, String displayName, String description) {
        team.setProperty(TeamProperties.DISPLAY_NAME, displayName);
        team.setProperty(TeamProperties.DESCRIPTION, description);
        team.setProperty(TeamProperties.COLOR, ARENA_COLOR);
        team.setProperty(FTBChunksProperties.ALLOW_MOB_GRIEFING, false);
        team.setProperty(FTBChunksProperties.ALLOW_EXPLOSIONS, false);
        team.setProperty(FTBChunksProperties.BLOCK_INTERACT_MODE, PrivacyMode.PUBLIC);
        team.setProperty(FTBChunksProperties.ENTITY_INTERACT_MODE, PrivacyMode.PUBLIC);
        team.setProperty(FTBChunksProperties.NONLIVING_ENTITY_ATTACK_MODE, PrivacyMode.PUBLIC);
        team.setProperty(FTBChunksProperties.BLOCK_EDIT_MODE, PrivacyMode.PRIVATE);
        team.setProperty(FTBChunksProperties.ALLOW_ALL_FAKE_PLAYERS, false);
        team.setProperty(FTBChunksProperties.ALLOW_PVP, false);
        team.setProperty(FTBChunksProperties.CLAIM_VISIBILITY, PrivacyMode.PUBLIC);
        team.setProperty(FTBChunksProperties.LOCATION_MODE, PrivacyMode.PUBLIC);
    }
}
