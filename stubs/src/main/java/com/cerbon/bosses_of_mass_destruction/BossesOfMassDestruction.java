// Stand-in for Bosses of Mass Destruction's mod class: registers its four bosses the rifts name (bosses_of_mass_destruction:lich, ...) as plain monsters with their health; their own fighting is not rebuilt.
package com.cerbon.bosses_of_mass_destruction;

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

@Mod("bosses_of_mass_destruction")
public class BossesOfMassDestruction {
    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "bosses_of_mass_destruction");

    public static final RegistryObject<EntityType<Boss>> LICH = boss("lich", 1.8F, 3.0F);
    public static final RegistryObject<EntityType<Boss>> OBSIDILITH = boss("obsidilith", 2.0F, 4.4F);
    public static final RegistryObject<EntityType<Boss>> GAUNTLET = boss("gauntlet", 5.0F, 4.0F);
    public static final RegistryObject<EntityType<Boss>> VOID_BLOSSOM = boss("void_blossom", 8.0F, 5.0F);

    public BossesOfMassDestruction() {
        ENTITIES.register(FMLJavaModLoadingContext.get().getModEventBus());
        FMLJavaModLoadingContext.get().getModEventBus().addListener(EventPriority.NORMAL, false,
                EntityAttributeCreationEvent.class, BossesOfMassDestruction::attributes);
    }

    private static RegistryObject<EntityType<Boss>> boss(String name, float width, float height) {
        return ENTITIES.register(name, () -> EntityType.Builder.<Boss>m_20704_(Boss::new, MobCategory.MONSTER)
                .m_20719_().m_20699_(width, height).m_20712_("bosses_of_mass_destruction:" + name));
    }

    private static void attributes(EntityAttributeCreationEvent event) {
        event.put(LICH.get(), Monster.m_33035_().m_22268_(Attributes.f_22276_, 1500.0).m_22265_());
        event.put(OBSIDILITH.get(), Monster.m_33035_().m_22268_(Attributes.f_22276_, 300.0).m_22265_());
        event.put(GAUNTLET.get(), Monster.m_33035_().m_22268_(Attributes.f_22276_, 250.0).m_22265_());
        event.put(VOID_BLOSSOM.get(), Monster.m_33035_().m_22268_(Attributes.f_22276_, 700.0).m_22265_());
    }

    /** A boss of this mod: a plain monster here. */
    public static class Boss extends Monster {
        public Boss(EntityType<? extends Monster> type, Level level) {
            super(type, level);
        }
    }
}
