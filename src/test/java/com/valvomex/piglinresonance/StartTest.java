/*
 * Checks what GameBoot.game() has set up once the game has started and Dev has logged in. The
 * first test covers the server side: the Underside level, a registry entry, the shop categories,
 * three loot pools, Dev's persisted flags and world record, and the welcome screen after its
 * delay. The second covers the client side: a screen factory for each menu, a renderer for each
 * entity type, three block entity renderers, the relay tints and the Underside's sky effects.
 */
package com.valvomex.piglinresonance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.valvomex.piglinresonance.client.UndersideEffects;
import com.valvomex.piglinresonance.client.WelcomeScreen;
import com.valvomex.piglinresonance.echo.DrillPools;
import com.valvomex.piglinresonance.echo.EchoPools;
import com.valvomex.piglinresonance.path.ClassService;
import com.valvomex.piglinresonance.progress.CratePools;
import com.valvomex.piglinresonance.registry.ModBlockEntities;
import com.valvomex.piglinresonance.registry.ModEntities;
import com.valvomex.piglinresonance.registry.ModMenus;
import com.valvomex.piglinresonance.registry.TechBlocks;
import com.valvomex.piglinresonance.shop.ShopCatalog;
import com.valvomex.piglinresonance.tech.EchoRelayBlock;
import com.valvomex.piglinresonance.world.ResonanceWorldData;
import com.valvomex.piglinresonance.world.Underside;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/** What the game shows once it has loaded the mod and Dev has logged in; runs first, on the fresh login. */
@Order(1)
class StartTest {

    @Test
    void loadsTheModAndLogsDevIn() {
        Main.Game game = GameBoot.game();

        assertNotNull(game.server().m_129880_(Underside.LEVEL), "the Underside level from data/");
        // The registry under Registries.f_268580_ must hold the mod's dissonance_beam id.
        assertNotNull(game.server().m_206579_().m_175515_(Registries.f_268580_).m_7745_(PiglinResonance.id("dissonance_beam")));
        assertFalse(game.server().m_129894_().m_44051_().isEmpty());
        // The shop catalog must have exactly 3 categories.
        assertEquals(3, ShopCatalog.categories().size());
        // Each of the three pools must hold at least one entry.
        assertTrue(CratePools.size() > 0 && EchoPools.size() > 0 && DrillPools.size() > 0);

        var player = game.player();
        // The diary flag sits in the PlayerPersisted sub-tag of the player's persistent data,
        // under piglinresonanceDiaryGiven.
        assertTrue(player.getPersistentData().m_128469_("PlayerPersisted").m_128471_("piglinresonanceDiaryGiven"));
        // The world data keys its player records by UUID, and the record's name must equal the
        // login name.
        var record = ResonanceWorldData.get(game.server()).players().get(player.m_20148_());
        assertEquals("Dev", record.name);
        // The test waits the configured CLASS_SCREEN_DELAY_TICKS before checking the welcome state
        // and screen, which are only expected after that delay.
        GameBoot.ticks(ResonanceConfig.CLASS_SCREEN_DELAY_TICKS.get());
        assertTrue(ClassService.welcomed(player));
        assertInstanceOf(WelcomeScreen.class, game.minecraft().f_91080_);
    }

    /** The client side the start registers: a screen for each menu, renderers, the relays' tints, the Underside's sky. */
    @Test
    void registersTheClientSide() {
        Minecraft mc = GameBoot.game().minecraft();
        for (RegistryObject<MenuType<?>> menu : ModMenus.MENUS.getEntries()) {
            // Each menu's screen factory is looked up with window id 0 and an empty title. A
            // failure reports the menu's id.
            assertTrue(MenuScreens.getScreenFactory(menu.get(), mc, 0, Component.m_237113_("")).isPresent(), menu.getId().toString());
        }
        for (RegistryObject<EntityType<?>> entity : ModEntities.ENTITIES.getEntries()) {
            // Every registered entity type needs a renderer provider. A failure reports the
            // entity's id.
            assertTrue(EntityRenderers.providers().containsKey(entity.get()), entity.getId().toString());
        }
        assertTrue(BlockEntityRenderers.providers().keySet().containsAll(List.of(ModBlockEntities.PEDESTAL.get(),
                ModBlockEntities.BEACON_CONTROLLER.get(), TechBlocks.BELL_BE.get())));
        // For a transmitter state on channel 3, tint index 0 takes channelColor(3) and index 1
        // stays white 0xFFFFFF. The colour lookups pass null for the level and position.
        BlockState relay = TechBlocks.ECHO_TRANSMITTER.get().m_49966_().m_61124_(EchoRelayBlock.CHANNEL, 3);
        assertEquals(EchoRelayBlock.channelColor(3), mc.m_91298_().getColor(relay, null, null, 0));
        assertEquals(0xFFFFFF, mc.m_91298_().getColor(relay, null, null, 1));
        // The receiver item's layer 0 has the fixed tint 0x8FE6FF.
        assertEquals(0x8FE6FF, mc.itemColors().getColor(new ItemStack(TechBlocks.ECHO_RECEIVER_ITEM.get()), 0));
        // The underside id must resolve to an UndersideEffects instance.
        assertInstanceOf(UndersideEffects.class, DimensionSpecialEffects.byId(PiglinResonance.id("underside")));
    }
}
