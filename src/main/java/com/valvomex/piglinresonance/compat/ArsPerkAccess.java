package com.valvomex.piglinresonance.compat;

import com.hollingsworth.arsnouveau.api.perk.PerkAttributes;

import net.minecraft.world.entity.ai.attributes.Attribute;

/**
 * Единственный класс, в котором встречается {@code PerkAttributes} Ars Nouveau — мод может
 * отсутствовать, поэтому этот файл загружается лишь после проверки загрузки в {@link ArsPerks}.
 */
final class ArsPerkAccess {

    /**
     * Each call reads the registered attribute lazily at the moment it is called.
     */
    static Attribute maxMana() {
        return PerkAttributes.MAX_MANA.get();
    }

    static Attribute manaRegen() {
        return PerkAttributes.MANA_REGEN_BONUS.get();
    }

    static Attribute spellDamage() {
        return PerkAttributes.SPELL_DAMAGE_BONUS.get();
    }

    private ArsPerkAccess() {}
}
