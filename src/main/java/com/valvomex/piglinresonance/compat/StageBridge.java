/*
 * Forwards a player's stage checks and changes to StageAccess only when kubejs is loaded, turning
 * absence or any thrown error into false. Failures from all three operations share one warned
 * flag, so only the first is logged.
 */
package com.valvomex.piglinresonance.compat;

import com.valvomex.piglinresonance.PiglinResonance;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

/**
 * Мягкая граница с KubeJS Stages. Вызов защищён двояко: {@link ModList}-проверкой на загрузку
 * и try/catch вокруг обращений — при сбое API возвращается false.
 */
public final class StageBridge {

    private static boolean warned;

    public static boolean available() {
        return ModList.get().isLoaded("kubejs");
    }

    /**
     * A false result looks the same whether kubejs is absent, the call failed or the player lacks
     * the stage.
     */
    public static boolean has(Player player, String stage) {
        if (!available()) {
            return false;
        }
        try {
            return StageAccess.has(player, stage);
        } catch (Throwable t) {
            warn(t);
            return false;
        }
    }

    public static boolean add(Player player, String stage) {
        if (!available()) {
            return false;
        }
        try {
            return StageAccess.add(player, stage);
        } catch (Throwable t) {
            warn(t);
            return false;
        }
    }

    public static boolean remove(Player player, String stage) {
        if (!available()) {
            return false;
        }
        try {
            return StageAccess.remove(player, stage);
        } catch (Throwable t) {
            warn(t);
            return false;
        }
    }

    /**
     * Since warned is a plain static flag, the error and its stack trace are logged once per run.
     */
    private static void warn(Throwable t) {
        if (!warned) {
            warned = true;
            PiglinResonance.LOGGER.error("Стадии KubeJS недоступны — квесты Маяка и Настройки не засчитываются", t);
        }
    }

    private StageBridge() {}
}
