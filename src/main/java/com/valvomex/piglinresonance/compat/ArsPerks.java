package com.valvomex.piglinresonance.compat;

import com.valvomex.piglinresonance.PiglinResonance;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.fml.ModList;

/**
 * Атрибуты пассивных перков маны Мистика. Ответственность — только решить, загружен ли Ars,
 * и вернуть {@link Attribute}; сами типы из {@code com.hollingsworth.arsnouveau.*} изолированы
 * в {@link ArsPerkAccess}.
 */
public final class ArsPerks {

    private static boolean warned;

    /** Какой атрибут перка нужен. */
    public enum Kind {
        MAX_MANA, MANA_REGEN, SPELL_DAMAGE
    }

    /** Атрибут Ars Nouveau для перка либо null, если Ars не загружен или недоступен. */
    public static Attribute get(Kind kind) {
        // This check has to come before any ArsPerkAccess reference. Without Ars, loading that
        // class would fail on the missing PerkAttributes type.
        if (!ModList.get().isLoaded("ars_nouveau")) {
            return null;
        }
        try {
            return switch (kind) {
                case MAX_MANA -> ArsPerkAccess.maxMana();
                case MANA_REGEN -> ArsPerkAccess.manaRegen();
                case SPELL_DAMAGE -> ArsPerkAccess.spellDamage();
            };
        } catch (Throwable t) {
            if (!warned) {
                warned = true;
                PiglinResonance.LOGGER.error("Атрибуты Ars Nouveau недоступны — перки маны Мистика отключены", t);
            }
            return null;
        }
    }

    private ArsPerks() {}
}
