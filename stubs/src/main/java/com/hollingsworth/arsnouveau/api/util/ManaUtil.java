// Stand-in for Ars Nouveau's ManaUtil: a player's maximum mana and mana regeneration, from the base values and perk attributes.
package com.hollingsworth.arsnouveau.api.util;

import com.hollingsworth.arsnouveau.api.perk.PerkAttributes;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;

public final class ManaUtil {

    /** Mana every player starts with. */
    public static final int BASE_MAX_MANA = 100;
    /** Mana regained per regeneration step without bonuses. */
    public static final double BASE_MANA_REGEN = 5.0;

    private ManaUtil() {
    }

    public static int getMaxMana(Player player) {
        return (int) Math.max(0, BASE_MAX_MANA + bonus(player, PerkAttributes.MAX_MANA.get()));
    }

    public static double getManaRegen(Player player) {
        return Math.max(0.0, BASE_MANA_REGEN + bonus(player, PerkAttributes.MANA_REGEN_BONUS.get()));
    }

    private static double bonus(Player player, Attribute attribute) {
        AttributeInstance instance = player.m_21051_(attribute);
        return instance == null ? 0.0 : instance.m_22135_();
    }
}
