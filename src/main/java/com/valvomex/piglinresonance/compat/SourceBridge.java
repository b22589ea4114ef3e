package com.valvomex.piglinresonance.compat;

import com.valvomex.piglinresonance.PiglinResonance;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

/**
 * Тонкая граница с Ars Nouveau (Source). Проверка {@link ModList#isLoaded} стоит на границе:
 * без Ars класс-доступ {@link SourceAccess} не грузится.
 */
public final class SourceBridge {

    private static boolean warned;

    public static boolean available() {
        return ModList.get().isLoaded("ars_nouveau");
    }

    /** Забирает Source из источников в радиусе range вокруг pos. Возвращает, сколько взял (0 без Ars). */
    public static int pull(Level level, BlockPos pos, int range, int max) {
        // Returns early when max ≤ 0, and when Ars is absent this keeps SourceAccess from being
        // loaded at all.
        if (max <= 0 || !available()) {
            return 0;
        }
        try {
            return SourceAccess.pull(level, pos, range, max);
        } catch (Throwable t) {
            if (!warned) {
                warned = true;
                PiglinResonance.LOGGER.error("Не удалось взять Source из Ars Nouveau — подача Source отключена", t);
            }
            return 0;
        }
    }

    private SourceBridge() {}
}
