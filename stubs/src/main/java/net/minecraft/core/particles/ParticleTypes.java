// Stand-in for Minecraft's ParticleTypes: the vanilla particle types the mod spawns, registered under their ids.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ParticleTypes {
    /** ANGRY_VILLAGER */
    public static final SimpleParticleType f_123745_ = simple("angry_villager");
    /** FLASH */
    public static final SimpleParticleType f_123747_ = simple("flash");
    /** HAPPY_VILLAGER */
    public static final SimpleParticleType f_123748_ = simple("happy_villager");
    /** ENCHANT */
    public static final SimpleParticleType f_123755_ = simple("enchant");
    /** NOTE */
    public static final SimpleParticleType f_123758_ = simple("note");
    /** POOF */
    public static final SimpleParticleType f_123759_ = simple("poof");
    /** DRAGON_BREATH */
    public static final SimpleParticleType f_123760_ = simple("dragon_breath");
    /** LARGE_SMOKE */
    public static final SimpleParticleType f_123762_ = simple("large_smoke");
    /** CRIT */
    public static final SimpleParticleType f_123771_ = simple("crit");
    /** SMOKE */
    public static final SimpleParticleType f_123784_ = simple("smoke");
    /** PORTAL */
    public static final SimpleParticleType f_123789_ = simple("portal");
    /** TOTEM_OF_UNDYING */
    public static final SimpleParticleType f_123809_ = simple("totem_of_undying");
    /** END_ROD */
    public static final SimpleParticleType f_123810_ = simple("end_rod");
    /** EXPLOSION */
    public static final SimpleParticleType f_123812_ = simple("explosion");
    /** EXPLOSION_EMITTER */
    public static final SimpleParticleType f_123813_ = simple("explosion_emitter");
    /** GLOW */
    public static final SimpleParticleType f_175827_ = simple("glow");
    /** SONIC_BOOM */
    public static final SimpleParticleType f_235902_ = simple("sonic_boom");
    /** DUST */
    public static final ParticleType<DustParticleOptions> f_123797_ = register("dust", new ParticleType<>(false) {
    });

    private ParticleTypes() {
    }

    private static SimpleParticleType simple(String id) {
        // Every type here is made with overrideLimiter false, while vanilla passes true for some,
        // such as explosion_emitter.
        return register(id, new SimpleParticleType(false));
    }

    private static <T extends ParticleType<?>> T register(String id, T type) {
        return Registry.m_122961_(BuiltInRegistries.f_257034_, id, type);
    }
}
