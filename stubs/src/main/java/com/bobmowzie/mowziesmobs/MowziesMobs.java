// Stand-in for Mowzie's Mobs' mod class: registers the Frostmaw the rifts name (mowziesmobs:frostmaw) as a plain monster with its health; its own fighting is not rebuilt.
package com.bobmowzie.mowziesmobs;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("mowziesmobs")
public class MowziesMobs {
    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "mowziesmobs");

    public static final RegistryObject<EntityType<Frostmaw>> FROSTMAW = ENTITIES.register("frostmaw",
            () -> EntityType.Builder.<Frostmaw>m_20704_(Frostmaw::new, MobCategory.MONSTER)
                    .m_20699_(4.0F, 4.0F).m_20712_("mowziesmobs:frostmaw"));

    public MowziesMobs() {
        ENTITIES.register(FMLJavaModLoadingContext.get().getModEventBus());
        FMLJavaModLoadingContext.get().getModEventBus().addListener(EventPriority.NORMAL, false,
                EntityAttributeCreationEvent.class,
                event -> event.put(FROSTMAW.get(), Monster.m_33035_().m_22268_(Attributes.f_22276_, 250.0).m_22265_()));
    }

    /** The Frostmaw: a plain monster here. */
    public static class Frostmaw extends Monster {
        public Frostmaw(EntityType<? extends Monster> type, Level level) {
            super(type, level);
        }
    }
}
