/*
 * Wires the mod into Forge at load time. The constructor first fills the deferred registers
 * through the init calls, then binds every register to the mod event bus. It then adds the
 * common-setup listener, sets up networking, and registers two COMMON config files. Common setup
 * queues the multiblock, reward and fluid setup as main-thread work. The static id helper builds
 * resource locations in the mod's namespace.
 */
package com.valvomex.piglinresonance;

import com.mojang.logging.LogUtils;
import com.valvomex.piglinresonance.beacon.BeaconMultiblocks;
import com.valvomex.piglinresonance.boss.DissonanceRewards;
import com.valvomex.piglinresonance.network.ModNetwork;
import com.valvomex.piglinresonance.registry.DecorBlocks;
import com.valvomex.piglinresonance.registry.EnergyBlocks;
import com.valvomex.piglinresonance.registry.GearItems;
import com.valvomex.piglinresonance.registry.LifeItems;
import com.valvomex.piglinresonance.registry.ModBlockEntities;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ModCreativeTab;
import com.valvomex.piglinresonance.registry.ModEffects;
import com.valvomex.piglinresonance.registry.ModEntities;
import com.valvomex.piglinresonance.registry.ModFeatures;
import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.ModMenus;
import com.valvomex.piglinresonance.registry.ModRecipes;
import com.valvomex.piglinresonance.registry.ProgressItems;
import com.valvomex.piglinresonance.registry.TechBlocks;
import com.valvomex.piglinresonance.registry.WorldBlocks;
import com.valvomex.piglinresonance.registry.WorldItems;
import com.valvomex.piglinresonance.tech.BellTowerMultiblock;
import com.valvomex.piglinresonance.tech.SingingGardenMultiblock;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * PiglinResonance — главный класс мода: регистрация содержимого, сети и конфигов.
 */
@Mod(PiglinResonance.MODID)
public class PiglinResonance {

    public static final String MODID = "piglinresonance";
    public static final Logger LOGGER = LogUtils.getLogger();

    public PiglinResonance() {
        // This is the mod-specific bus that the deferred registers and the setup listener attach
        // to, not the global Forge bus.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Наполняем отложенные реестры содержимым до привязки их к шине мода.
        WorldBlocks.init();
        EnergyBlocks.init();
        WorldItems.init();
        GearItems.init();
        ModFluids.init();
        LifeItems.init();
        TechBlocks.init();
        DecorBlocks.init();
        ProgressItems.init();
        // Binding a deferred register lets Forge create its entries during its registration event,
        // so every init call above has to run first to queue entries in time.
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModFluids.TYPES.register(modBus);
        ModFluids.FLUIDS.register(modBus);
        ModBlockEntities.TYPES.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModCreativeTab.TABS.register(modBus);
        ModRecipes.TYPES.register(modBus);
        ModRecipes.SERIALIZERS.register(modBus);
        ModFeatures.FEATURES.register(modBus);
        ModEntities.ENTITIES.register(modBus);

        // Common setup fires after registration has finished, so the queued tasks can safely look
        // up registered blocks, items and fluids.
        modBus.addListener(this::commonSetup);

        ModNetwork.register();

        // Конфиг разломов.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, RiftConfig.SPEC, "piglinresonance-rifts.toml");
        // Конфиг самого Резонанса.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ResonanceConfig.SPEC, "piglinresonance.toml");
    }

    /**
     * enqueueWork defers each task to the main thread instead of running it inside the parallel
     * setup phase.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        // Регистрация мультиблоков маяка.
        event.enqueueWork(BeaconMultiblocks::registerAll);

        event.enqueueWork(BellTowerMultiblock::register);
        event.enqueueWork(SingingGardenMultiblock::register);

        event.enqueueWork(DissonanceRewards::register);
        event.enqueueWork(ModFluids::setup);
    }

    /** Удобный id в нашем неймспейсе. */
    public static ResourceLocation id(String path) {
        // For example, id("core") yields piglinresonance:core.
        return new ResourceLocation(MODID, path);
    }
}
