// Stand-in for Ars Nouveau's PerkAttributes: the mana and spell attributes perks modify, registered under ars_nouveau ids.
package com.hollingsworth.arsnouveau.api.perk;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

/**
 * The attributes are made and put into the attribute registry when this class is first used.
 * Entities carry them only if their attribute supplier lists them (Ars adds them to players).
 */
public final class PerkAttributes {

    /** Flat bonus to the maximum mana. */
    public static final Supplier<Attribute> MAX_MANA =
            register("max_mana", new RangedAttribute("ars_nouveau.perk.max_mana", 0.0, 0.0, 10000.0));
    /** Flat bonus to mana regained per regeneration step. */
    public static final Supplier<Attribute> MANA_REGEN_BONUS =
            register("mana_regen", new RangedAttribute("ars_nouveau.perk.mana_regen", 0.0, 0.0, 2000.0));
    /** Flat bonus to spell damage. */
    public static final Supplier<Attribute> SPELL_DAMAGE_BONUS =
            register("spell_damage", new RangedAttribute("ars_nouveau.perk.spell_damage", 0.0, 0.0, 10000.0));

    private PerkAttributes() {
    }

    private static Supplier<Attribute> register(String name, Attribute attribute) {
        Registry.m_122965_(BuiltInRegistries.f_256951_,
                new ResourceLocation("ars_nouveau", "ars_nouveau.perk." + name), attribute);
        return () -> attribute;
    }
}
