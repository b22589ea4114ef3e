package com.valvomex.piglinresonance.compat;

import com.valvomex.piglinresonance.PiglinResonance;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

/**
 * Мягкая граница с FTB Teams — точно так же, как {@link StageBridge}. Без FTB Teams каждый игрок
 * остаётся «командой из одного» (teamId = собственный UUID).
 */
public final class TeamBridge {

    private static boolean warned;

    public static boolean available() {
        return ModList.get().isLoaded("ftbteams");
    }

    /** ID командной сущности игрока; при недоступном FTB Teams — его собственный UUID. */
    public static UUID teamId(ServerPlayer player) {
        if (!available()) {
            return player.m_20148_();
        }
        try {
            return TeamAccess.teamId(player);
        } catch (Throwable t) {
            warn(t);
            return player.m_20148_();
        }
    }

    /** Все члены команды по UUID; для «команды из одного» — сам владелец. */
    public static Set<UUID> members(UUID teamId) {
        // Without FTB Teams, the team ID is the player's own UUID, so that player is the only
        // member.
        if (!available()) {
            return Collections.singleton(teamId);
        }
        try {
            Set<UUID> members = TeamAccess.members(teamId);
            // An empty member set, for an unknown team or an unloaded manager, is also turned into
            // a one-member team so callers always get at least one member.
            return members.isEmpty() ? Collections.singleton(teamId) : members;
        } catch (Throwable t) {
            warn(t);
            return Collections.singleton(teamId);
        }
    }

    /** Члены команды, сейчас находящиеся на сервере. */
    public static Collection<ServerPlayer> onlineMembers(UUID teamId, ServerPlayer fallback) {
        if (!available()) {
            // fallback may be null, and then the result is an empty list. Note that when the mod
            // is present but the team is not found, the result is empty and fallback is not used.
            return fallback == null ? Collections.emptyList() : Collections.singletonList(fallback);
        }
        try {
            return TeamAccess.onlineMembers(teamId);
        } catch (Throwable t) {
            warn(t);
            return fallback == null ? Collections.emptyList() : Collections.singletonList(fallback);
        }
    }

    /** Имя команды для UI; если FTB Teams недоступен — переданное запасное. */
    public static String name(UUID teamId, String fallback) {
        if (!available()) {
            return fallback;
        }
        try {
            String name = TeamAccess.name(teamId);
            // Any team literally named "?" will also be replaced by fallback.
            return "?".equals(name) ? fallback : name;
        } catch (Throwable t) {
            warn(t);
            return fallback;
        }
    }

    /**
     * A single shared flag, so only the first failure from any of these methods is logged.
     */
    private static void warn(Throwable t) {
        if (!warned) {
            warned = true;
            PiglinResonance.LOGGER.error("FTB Teams не отвечает — Маяк считает каждого игрока отдельной командой", t);
        }
    }

    private TeamBridge() {}
}
