// Stand-in for L_Ender's Cataclysm mod class: registers its four bosses the rifts name (cataclysm:ignis, ...) as plain monsters with their health; their own fighting is not rebuilt.
package com.github.L_Ender.cataclysm;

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

@Mod("cataclysm")
public class Cataclysm {
    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "cataclysm");

    public static final RegistryObject<EntityType<Boss>> IGNIS = boss("ignis", 3.2F);
    public static final RegistryObject<EntityType<Boss>> NETHERITE_MONSTROSITY = boss("netherite_monstrosity", 4.0F);
    public static final RegistryObject<EntityType<Boss>> ENDER_GUARDIAN = boss("ender_guardian", 3.5F);
    public static final RegistryObject<EntityType<Boss>> THE_HARBINGER = boss("the_harbinger", 3.0F);

    public Cataclysm() {
        ENTITIES.register(FMLJavaModLoadingContext.get().getModEventBus());
        FMLJavaModLoadingContext.get().getModEventBus().addListener(EventPriority.NORMAL, false,
                EntityAttributeCreationEvent.class, Cataclysm::attributes);
    }

    private static RegistryObject<EntityType<Boss>> boss(String name, float height) {
        return ENTITIES.register(name, () -> EntityType.Builder.<Boss>m_20704_(Boss::new, MobCategory.MONSTER)
                .m_20719_().m_20699_(1.6F, height).m_20712_("cataclysm:" + name));
    }

    private static void attributes(EntityAttributeCreationEvent event) {
        event.put(IGNIS.get(), Monster.m_33035_().m_22268_(Attributes.f_22276_, 360.0).m_22265_());
        event.put(NETHERITE_MONSTROSITY.get(), Monster.m_33035_().m_22268_(Attributes.f_22276_, 360.0).m_22265_());
        event.put(ENDER_GUARDIAN.get(), Monster.m_33035_().m_22268_(Attributes.f_22276_, 300.0).m_22265_());
        event.put(THE_HARBINGER.get(), Monster.m_33035_().m_22268_(Attributes.f_22276_, 350.0).m_22265_());
    }

    /** A Cataclysm boss: a plain monster here. */
    public static class Boss extends Monster {
        public Boss(EntityType<? extends Monster> type, Level level) {
            super(type, level);
        }
    }
}
