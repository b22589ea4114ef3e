/*
 * Keys of the three damage types the boss deals, all in the mod's namespace, plus a builder for
 * damage sources. of looks the key up in the level's damage type registry, so the type has to be
 * present there.
 */
package com.valvomex.piglinresonance.boss;

import com.valvomex.piglinresonance.PiglinResonance;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Damage types dealt by the boss. */
public final class BossDamage {
    public static final ResourceKey<DamageType> BEAM = key("dissonance_beam");
    public static final ResourceKey<DamageType> WAVE = key("dissonance_wave");
    public static final ResourceKey<DamageType> NOTE = key("dissonant_note");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, PiglinResonance.id(name));
    }

    /**
     * direct is the entity that landed the hit and cause the one credited for it; both are passed
     * straight into the new source.
     */
    public static DamageSource of(Level level, ResourceKey<DamageType> type, Entity direct, Entity cause) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(type),
                direct, cause);
    }

    private BossDamage() {}
}
