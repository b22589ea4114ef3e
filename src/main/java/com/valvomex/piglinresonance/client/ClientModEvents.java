/*
 * Wires the mod's client-only visuals into Forge's mod event bus, with each handler running once
 * at startup when Forge fires its event and no state shared between them. Setup pairs each listed
 * menu type with the screen that opens for it and puts both blocks of every resonance fluid on the
 * translucent layer. The other handlers attach entity and block entity renderers, tint colours for
 * the echo relay blocks and items, and the sky effects for the "underside" dimension. Nothing here
 * runs on a dedicated server, because the subscriber is limited to the client distribution.
 */
package com.valvomex.piglinresonance.client;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.client.boss.DissonanceRenderer;
import com.valvomex.piglinresonance.client.boss.PylonRenderer;
import com.valvomex.piglinresonance.client.life.LifeMobRenderer;
import com.valvomex.piglinresonance.client.tech.BellTowerScreen;
import com.valvomex.piglinresonance.client.tech.ConsonanceBellRenderer;
import com.valvomex.piglinresonance.client.tech.CrystalTunerScreen;
import com.valvomex.piglinresonance.client.tech.SingingGardenScreen;
import com.valvomex.piglinresonance.fluid.ResonanceFluid;
import com.valvomex.piglinresonance.registry.ModBlockEntities;
import com.valvomex.piglinresonance.registry.ModEntities;
import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModMenus;
import com.valvomex.piglinresonance.registry.TechBlocks;
import com.valvomex.piglinresonance.tech.EchoRelayBlock;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client bus: screens, entity and block entity renderers, translucent fluid layers, tint colours,
 * dimension effects.
 */
@Mod.EventBusSubscriber(modid = "piglinresonance", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Client setup runs on parallel worker threads, so the screen and render layer
        // registrations are moved onto the main thread with enqueueWork, where these global
        // registries can be changed without races.
        event.enqueueWork(() -> {
            // Each menu type gets a factory that builds its screen from the menu, the player
            // inventory and the title, and a menu type with no factory cannot open a screen on the
            // client. Seven pairs are registered here, three of them from TechBlocks rather than
            // ModMenus.
            MenuScreens.m_96206_(ModMenus.BEACON.get(),
                    (menu, inventory, title) -> new BeaconScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenus.MACHINE.get(),
                    (menu, inventory, title) -> new MachineScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenus.GENERATOR.get(),
                    (menu, inventory, title) -> new GeneratorScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenus.SOLAR.get(),
                    (menu, inventory, title) -> new SolarScreen(menu, inventory, title));
            MenuScreens.m_96206_(TechBlocks.TUNER_MENU.get(),
                    (menu, inventory, title) -> new CrystalTunerScreen(menu, inventory, title));
            MenuScreens.m_96206_(TechBlocks.TOWER_MENU.get(),
                    (menu, inventory, title) -> new BellTowerScreen(menu, inventory, title));
            MenuScreens.m_96206_(TechBlocks.GARDEN_MENU.get(),
                    (menu, inventory, title) -> new SingingGardenScreen(menu, inventory, title));
            // Both the source and the flowing block of every fluid in ModFluids.ALL go on the
            // translucent layer, so a fluid added to ALL is covered without further changes.
            for (ResonanceFluid f : ModFluids.ALL) {
                ItemBlockRenderTypes.setRenderLayer(f.source.get(),
                        RenderType.m_110466_());
                ItemBlockRenderTypes.setRenderLayer(f.flowing.get(),
                        RenderType.m_110466_());
            }
        });
    }

    @SubscribeEvent
    public static void onRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each entity type needs a renderer here or the client cannot draw it; the dissonance boss
        // and the pylon use their own renderer classes through constructor references.
        event.registerEntityRenderer(ModEntities.DISSONANCE.get(), DissonanceRenderer::new);
        event.registerEntityRenderer(ModEntities.PYLON.get(), PylonRenderer::new);
        // Note and discord wave entities are drawn as their item sprite, scaled by 1.4 and 1.2,
        // and the last argument makes them render at full brightness.
        event.registerEntityRenderer(ModEntities.NOTE.get(), ctx ->
                new ThrownItemRenderer<>(ctx, 1.4F, true));
        event.registerEntityRenderer(ModEntities.DISCORD_WAVE.get(), ctx ->
                new ThrownItemRenderer<>(ctx, 1.2F, true));
        // The five creatures share one renderer class and differ only in the name string and
        // numbers passed here.
        event.registerEntityRenderer(ModEntities.CHIME_JELLY.get(),
                ctx -> new LifeMobRenderer<>(ctx, "chime_jelly", 1.0F, 0.35F, true));
        event.registerEntityRenderer(ModEntities.RIFT_RAY.get(),
                ctx -> new LifeMobRenderer<>(ctx, "rift_ray", 1.4F, 0.9F, false));
        event.registerEntityRenderer(ModEntities.CRYSTAL_MITE.get(),
                ctx -> new LifeMobRenderer<>(ctx, "crystal_mite", 1.0F, 0.35F, false));
        event.registerEntityRenderer(ModEntities.HUSH.get(),
                ctx -> new LifeMobRenderer<>(ctx, "hush", 1.0F, 0.5F, false));
        event.registerEntityRenderer(ModEntities.DISCORDANT.get(),
                ctx -> new LifeMobRenderer<>(ctx, "discordant", 1.0F, 0.5F, false));
        // Block entity renderers draw the pedestal, the beacon controller and the consonance bell
        // on top of their block models.
        event.registerBlockEntityRenderer(ModBlockEntities.PEDESTAL.get(), PedestalRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.BEACON_CONTROLLER.get(),
                BeaconBeamRenderer::new);
        event.registerBlockEntityRenderer(TechBlocks.BELL_BE.get(), ConsonanceBellRenderer::new);
    }

    /** Слой 0 ретранслятора красится цветом его канала, остальные слои белые. */
    @SubscribeEvent
    public static void onBlockColors(RegisterColorHandlersEvent.Block event) {
        // The CHANNEL property is read from the block state on each colour lookup, so changing the
        // channel recolours layer 0 without a separate model.
        event.register(
                (state, level, pos, tint) -> tint == 0
                        ? EchoRelayBlock.channelColor(state.m_61143_(EchoRelayBlock.CHANNEL))
                        : 0xFFFFFF,
                TechBlocks.ECHO_TRANSMITTER.get(), TechBlocks.ECHO_RECEIVER.get());
    }

    /** Предметы ретрансляторов: слой 0 — постоянный цвет, остальные белые. */
    @SubscribeEvent
    public static void onItemColors(RegisterColorHandlersEvent.Item event) {
        // The stack is never read, so every transmitter and receiver item shows the same layer 0
        // colour.
        event.register(
                (stack, tint) -> tint == 0 ? 0x8FE6FF
                        : 0xFFFFFF,
                TechBlocks.ECHO_TRANSMITTER_ITEM.get(), TechBlocks.ECHO_RECEIVER_ITEM.get());
    }

    @SubscribeEvent
    public static void onDimensionEffects(RegisterDimensionSpecialEffectsEvent event) {
        // A dimension type selects these effects by this id, so the name must match the one the
        // dimension data uses.
        event.register(PiglinResonance.id("underside"), new UndersideEffects());
    }

    /**
     * Holds only static handlers and is never instantiated.
     */
    private ClientModEvents() {}
}
