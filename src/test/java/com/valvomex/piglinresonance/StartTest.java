package com.valvomex.piglinresonance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.valvomex.piglinresonance.client.WelcomeScreen;
import com.valvomex.piglinresonance.echo.DrillPools;
import com.valvomex.piglinresonance.echo.EchoPools;
import com.valvomex.piglinresonance.path.ClassService;
import com.valvomex.piglinresonance.progress.CratePools;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ModEntities;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.ModMenus;
import com.valvomex.piglinresonance.shop.ShopCatalog;
import com.valvomex.piglinresonance.world.ResonanceWorldData;
import com.valvomex.piglinresonance.world.Underside;

import net.minecraft.client.main.Main;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/** What the game shows once it has loaded the mod and Dev has logged in; runs first, on the fresh login. */
@Order(1)
class StartTest {

    @Test
    void loadsTheModAndLogsDevIn() {
        Main.Game game = GameBoot.game();

        registered(ModBlocks.BLOCKS, ForgeRegistries.BLOCKS);
        registered(ModItems.ITEMS, ForgeRegistries.ITEMS);
        registered(ModEntities.ENTITIES, ForgeRegistries.ENTITY_TYPES);
        registered(ModMenus.MENUS, ForgeRegistries.MENU_TYPES);

        var root = game.server().m_129892_().m_82094_().getRoot();
        for (String command : List.of("resonance", "rift", "class", "путь", "ultimine", "buildspawn", "shop", "credits")) {
            assertNotNull(root.getChild(command), "/" + command);
        }
        assertNotNull(game.server().m_129880_(Underside.LEVEL), "the Underside level from data/");
        assertNotNull(game.server().m_206579_().m_175515_(Registries.f_268580_).m_7745_(PiglinResonance.id("dissonance_beam")));
        assertFalse(game.server().m_129894_().m_44051_().isEmpty());
        assertEquals(3, ShopCatalog.categories().size());
        assertTrue(CratePools.size() > 0 && EchoPools.size() > 0 && DrillPools.size() > 0);

        var player = game.player();
        assertTrue(player.getPersistentData().m_128469_("PlayerPersisted").m_128471_("piglinresonanceDiaryGiven"));
        var record = ResonanceWorldData.get(game.server()).players().get(player.m_20148_());
        assertEquals("Dev", record.name);
        GameBoot.ticks(ResonanceConfig.CLASS_SCREEN_DELAY_TICKS.get());
        assertTrue(ClassService.welcomed(player));
        assertInstanceOf(WelcomeScreen.class, game.minecraft().f_91080_);
    }

    private static <T> void registered(DeferredRegister<T> register, IForgeRegistry<T> registry) {
        assertFalse(register.getEntries().isEmpty());
        for (RegistryObject<T> entry : register.getEntries()) {
            assertEquals(PiglinResonance.MODID, entry.getId().m_135827_());
            assertSame(entry.get(), registry.getValue(entry.getId()), entry.getId().toString());
        }
    }
}
