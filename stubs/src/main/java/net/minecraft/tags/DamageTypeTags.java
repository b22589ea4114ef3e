// Stand-in for Minecraft's DamageTypeTags: the vanilla damage-type tag keys the mod checks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /** BYPASSES_INVULNERABILITY */
    public static final TagKey<DamageType> f_268738_ = create("bypasses_invulnerability");
    /** WITCH_RESISTANT_TO (the vanilla magic-like damage) */
    public static final TagKey<DamageType> f_268731_ = create("witch_resistant_to");
    /** IS_FIRE */
    public static final TagKey<DamageType> f_268745_ = create("is_fire");
    /** IS_FALL */
    public static final TagKey<DamageType> f_268549_ = create("is_fall");
    /** IS_DROWNING */
    public static final TagKey<DamageType> f_268581_ = create("is_drowning");
    /** IS_EXPLOSION */
    public static final TagKey<DamageType> f_268415_ = create("is_explosion");

    private DamageTypeTags() {
    }

    private static TagKey<DamageType> create(String name) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(name));
    }
}
