/*
 * Reads path stages through PathStages only when KubeJS is loaded. Any throwable from that read
 * makes has return false, and the error is logged only once per run.
 */
package com.valvomex.piglinresonance.path;

import com.valvomex.piglinresonance.PiglinResonance;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

/**
 * Изоляция KubeJS: стадии пути читаются, только если KubeJS загружен.
 */
final class PathBridge {

    private static boolean warned;

    static boolean available() {
        return ModList.get().isLoaded("kubejs");
    }

    static boolean has(ServerPlayer player, String stage) {
        if (!available()) return false;
        try {
            return PathStages.has(player, stage);
        } catch (Throwable t) {
            // The static flag stays set for the rest of the run, so later failures return false
            // silently.
            if (!warned) {
                warned = true;
                PiglinResonance.LOGGER.error("Не удалось прочитать стадию пути — эффекты специализации отключены", t);
            }
            return false;
        }
    }

    private PathBridge() {}
}
