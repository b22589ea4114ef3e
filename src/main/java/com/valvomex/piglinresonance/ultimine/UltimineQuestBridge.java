package com.valvomex.piglinresonance.ultimine;

import com.valvomex.piglinresonance.PiglinResonance;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

/**
 * Guarded access to {@link UltimineQuests}: ftbquests is an optional dependency.
 *
 * <p>The {@link Throwable} is caught on purpose: any failure while reading quests only turns the
 * quest source off, with a single error in the log.</p>
 */
final class UltimineQuestBridge {

    /**
     * Static and never reset, so the error is logged once per process, not per player or per
     * server.
     */
    private static boolean warned;

    private UltimineQuestBridge() {}

    static boolean available() {
        return ModList.get().isLoaded("ftbquests");
    }

    /** Era from completed quests (1..number of configured ids), or 0. */
    static int eraFromQuests(ServerPlayer player) {
        // Checked before touching UltimineQuests, so its ftbquests classes are not loaded when the
        // mod is absent.
        if (!available()) return 0;
        try {
            return UltimineQuests.eraFromQuests(player);
        } catch (Throwable t) {
            if (!warned) {
                warned = true;
                PiglinResonance.LOGGER.error(
                        "Не удалось прочитать прогресс квестов для эры Ultimine — досдача выключена,"
                                + " останется ручная /ultimine reach",
                        t);
            }
            return 0;
        }
    }
}
