/*
 * Registers entity types for the boss, its pylon and note, five mobs and the discord wave. It also
 * supplies attribute maps for the seven types that take them. The five mobs share the mob()
 * helper, while the other four types write out their builder chains, adding calls such as m_20717_
 * that mob() leaves out. The class is subscribed on the mod event bus, so Forge calls onAttributes
 * during the attribute event, after the types are registered.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.boss.DissonanceEntity;
import com.valvomex.piglinresonance.boss.DissonancePylonEntity;
import com.valvomex.piglinresonance.boss.DissonantNoteEntity;
import com.valvomex.piglinresonance.life.ChimeJellyEntity;
import com.valvomex.piglinresonance.life.CrystalMiteEntity;
import com.valvomex.piglinresonance.life.DiscordWaveEntity;
import com.valvomex.piglinresonance.life.DiscordantEntity;
import com.valvomex.piglinresonance.life.HushEntity;
import com.valvomex.piglinresonance.life.RiftRayEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "piglinresonance", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "piglinresonance");

    /**
     * The boss adds m_20719_ and m_20717_(1) on top of its 2.8 by 4.6 size and 16 tracking; the
     * pylon repeats m_20719_ but not m_20717_.
     */
    public static final RegistryObject<EntityType<DissonanceEntity>> DISSONANCE = ENTITIES.register(
            "dissonance",
            () -> EntityType.Builder.m_20704_(DissonanceEntity::new, MobCategory.MONSTER)
                    .m_20699_(2.8f, 4.6f)
                    .m_20719_()
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20712_("piglinresonance:dissonance"));
    public static final RegistryObject<EntityType<DissonancePylonEntity>> PYLON = ENTITIES.register(
            "dissonance_pylon",
            () -> EntityType.Builder.m_20704_(DissonancePylonEntity::new, MobCategory.MISC)
                    .m_20699_(1.4f, 3.6f)
                    .m_20719_()
                    .m_20702_(12)
                    .m_20712_("piglinresonance:dissonance_pylon"));
    /**
     * The explicit type argument fixes the builder's entity type for this constructor reference;
     * the discord wave below does the same.
     */
    public static final RegistryObject<EntityType<DissonantNoteEntity>> NOTE = ENTITIES.register(
            "dissonant_note",
            () -> EntityType.Builder.<DissonantNoteEntity>m_20704_(DissonantNoteEntity::new, MobCategory.MISC)
                    .m_20699_(0.6f, 0.6f)
                    .m_20702_(8)
                    .m_20717_(2)
                    .m_20712_("piglinresonance:dissonant_note"));
    // ── The mobs ─────────────────────────────────────────────────────────
    public static final RegistryObject<EntityType<ChimeJellyEntity>> CHIME_JELLY =
            mob("chime_jelly", ChimeJellyEntity::new, MobCategory.CREATURE, 0.8f, 1.3f, 10);
    public static final RegistryObject<EntityType<RiftRayEntity>> RIFT_RAY =
            mob("rift_ray", RiftRayEntity::new, MobCategory.CREATURE, 2.2f, 0.6f, 12);
    public static final RegistryObject<EntityType<CrystalMiteEntity>> CRYSTAL_MITE =
            mob("crystal_mite", CrystalMiteEntity::new, MobCategory.MONSTER, 0.6f, 0.5f, 8);
    public static final RegistryObject<EntityType<HushEntity>> HUSH =
            mob("hush", HushEntity::new, MobCategory.MONSTER, 0.7f, 2.3f, 10);
    public static final RegistryObject<EntityType<DiscordantEntity>> DISCORDANT =
            mob("discordant", DiscordantEntity::new, MobCategory.MONSTER, 0.9f, 1.9f, 10);
    public static final RegistryObject<EntityType<DiscordWaveEntity>> DISCORD_WAVE = ENTITIES.register(
            "discord_wave",
            () -> EntityType.Builder.<DiscordWaveEntity>m_20704_(DiscordWaveEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20702_(6)
                    .m_20717_(2)
                    .m_20712_("piglinresonance:discord_wave"));

    /**
     * Builds a type from the factory and category, passes w and h to m_20699_ and tracking to
     * m_20702_, then names it with the namespace prefix. For example, chime_jelly gets 0.8 by 1.3,
     * tracking 10 and the string piglinresonance:chime_jelly. Types that need extra builder calls
     * are written out by hand instead.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> mob(String name,
            EntityType.EntityFactory<T> factory, MobCategory cat, float w, float h, int tracking) {
        return ENTITIES.register(name,
                () -> EntityType.Builder.m_20704_(factory, cat).m_20699_(w, h)
                        .m_20702_(tracking).m_20712_("piglinresonance:" + name));
    }

    /**
     * Each get() runs inside the handler, so every type put here must already be registered; in
     * this method only these seven types receive attribute maps, and NOTE and DISCORD_WAVE get
     * none.
     */
    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(DISSONANCE.get(), DissonanceEntity.createAttributes().m_22265_());
        event.put(PYLON.get(), DissonancePylonEntity.createAttributes().m_22265_());
        event.put(CHIME_JELLY.get(), ChimeJellyEntity.createAttributes().m_22265_());
        event.put(RIFT_RAY.get(), RiftRayEntity.createAttributes().m_22265_());
        event.put(CRYSTAL_MITE.get(), CrystalMiteEntity.createAttributes().m_22265_());
        event.put(HUSH.get(), HushEntity.createAttributes().m_22265_());
        event.put(DISCORDANT.get(), DiscordantEntity.createAttributes().m_22265_());
    }

    private ModEntities() {
    }
}
