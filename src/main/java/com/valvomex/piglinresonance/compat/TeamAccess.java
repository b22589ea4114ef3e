/*
 * Reads team data from FTB Teams and returns empty results whenever its manager is not loaded or
 * no team matches the player or id.
 */
package com.valvomex.piglinresonance.compat;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Единственный класс, в котором встречаются библиотечные типы FTB Teams — мод может
 * отсутствовать, поэтому этот файл загружается лишь после проверки загрузки в
 * {@link TeamBridge}.
 */
final class TeamAccess {

    static Optional<Team> team(ServerPlayer player) {
        if (!FTBTeamsAPI.api().isManagerLoaded()) {
            return Optional.empty();
        }
        return FTBTeamsAPI.api().getManager().getTeamForPlayer(player);
    }

    static Optional<Team> team(UUID teamId) {
        if (!FTBTeamsAPI.api().isManagerLoaded()) {
            return Optional.empty();
        }
        return FTBTeamsAPI.api().getManager().getTeamByID(teamId);
    }

    /**
     * A player with no team gets their own m_20148_ value as the id, the same value TeamBridge
     * uses when the mod is absent.
     */
    static UUID teamId(ServerPlayer player) {
        return team(player).map(Team::getId).orElse(player.m_20148_());
    }

    static Set<UUID> members(UUID teamId) {
        return team(teamId).map(Team::getMembers).orElse(Collections.emptySet());
    }

    static Collection<ServerPlayer> onlineMembers(UUID teamId) {
        return team(teamId).map(Team::getOnlineMembers).orElse(Collections.emptyList());
    }

    static String name(UUID teamId) {
        // "?" marks an unknown team. TeamBridge swaps it for its own fallback, so a team actually
        // named "?" also shows the fallback.
        return team(teamId).map(t -> t.getName().getString()).orElse("?");
    }

    private TeamAccess() {}
}
