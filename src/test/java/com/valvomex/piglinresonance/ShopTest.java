/*
 * Tests the /shop catalogue from the client screen through to the server. Each purchase is a
 * ShopBuyPacket carrying a category key, a row index and a number of portions. The server either
 * charges Credits and fills Dev's inventory or refuses with a reason shown on the screen. Dev
 * starts each test at a fixed spot with an empty inventory, and the screen is closed after each.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.click;
import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.press;
import static com.valvomex.piglinresonance.GameBoot.run;
import static com.valvomex.piglinresonance.GameBoot.screen;
import static com.valvomex.piglinresonance.GameBoot.screenText;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.valvomex.piglinresonance.client.ShopScreen;
import com.valvomex.piglinresonance.economy.Credits;
import com.valvomex.piglinresonance.network.ModNetwork;
import com.valvomex.piglinresonance.network.ShopBuyPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /shop: the catalogue on screen, buying with its buttons, and what the server refuses. */
class ShopTest {

    private static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(PiglinResonance.id(id));
    }

    private static String name(Item item) {
        return item.m_7626_(item.m_7968_()).getString();
    }

    private static int count(Item item) {
        return dev().m_150109_().m_18947_(item);
    }

    /**
     * True when any line of the open screen contains the text, not only on an exact match.
     */
    private static boolean shows(String text) {
        return screenText().stream().anyMatch(t -> t.contains(text));
    }


    @BeforeEach
    void devAtTheCounter() {
        dev().m_6021_(9500.5, 64, 9500.5);
        dev().m_150109_().m_6211_();
    }

    @AfterEach
    void closeScreen() {
        Minecraft.m_91087_().m_91152_(null);
    }

    @Test
    void opensTheCatalogueAndBuysWithItsButtons() {
        Item planks = item("resonant_planks");
        Credits.set(dev(), 500);
        assertEquals(1, run("/shop"));
        assertInstanceOf(ShopScreen.class, screen());
        List<String> text = screenText();
        assertTrue(text.containsAll(List.of("Кредиты: 500", "Стройка", "Материалы", "Инструменты", name(planks))),
                text.toString());

        // One portion of planks costs 16 and gives 16 planks: 500 - 16 = 484 Credits.
        click(name(planks));
        press("Купить за 16");
        assertEquals(16, count(planks));
        assertEquals(484, Credits.balance(dev()));
        assertTrue(shows("Кредиты: 484"));
        assertTrue(shows("Куплено: " + name(planks) + " x16 за 16"));

        // Eight portions: 8 * 16 = 128 planks for 128 Credits, so 16 + 128 = 144 planks and 484 -
        // 128 = 356.
        press("×8 за 128");
        assertEquals(144, count(planks));
        assertEquals(356, Credits.balance(dev()));
        assertTrue(shows("Кредиты: 356"));
        assertTrue(shows("x128 за 128"));

        // Another category: its key and the row's index reach the server.
        Item ingot = item("resonite_ingot");
        click("Материалы");
        click(name(ingot));
        press("Купить за 80");
        // One ingot portion gives 4 for 80: 356 - 80 = 276.
        assertEquals(4, count(ingot));
        assertEquals(276, Credits.balance(dev()));
    }

    @Test
    void refusesWhatItCannotSellAndChargesNothing() {
        Item planks = item("resonant_planks");
        Credits.set(dev(), 100);
        run("/shop");
        record Bad(ShopBuyPacket packet, String message) {}
        // Row 2 of build is the planks, and 8 portions cost 128 against 100, short by 28. Rows 5
        // and -1 and the weapons category are not on the counter, and portions must be from 1 to
        // 64.
        for (Bad bad : List.of(
                new Bad(new ShopBuyPacket("build", 2, 8), "Не хватает 28 Кредитов"),
                new Bad(new ShopBuyPacket("weapons", 0, 1), "Такой позиции на прилавке нет"),
                new Bad(new ShopBuyPacket("build", 5, 1), "Такой позиции на прилавке нет"),
                new Bad(new ShopBuyPacket("build", -1, 1), "Такой позиции на прилавке нет"),
                new Bad(new ShopBuyPacket("build", 2, 0), "За раз можно взять от 1 до 64 порций"),
                new Bad(new ShopBuyPacket("build", 2, 65), "За раз можно взять от 1 до 64 порций"))) {
            ModNetwork.toServer(bad.packet());
            // Each refusal must leave the balance at 100 and the inventory empty, and still show
            // the reason and the balance.
            assertEquals(100, Credits.balance(dev()), bad.toString());
            assertTrue(dev().m_150109_().m_7983_(), bad.toString());
            assertTrue(shows(bad.message()) && shows("Кредиты: 100"), bad + " " + screenText());
        }

        // The whole balance may be spent: 6 portions of planks at 16 each.
        Credits.set(dev(), 96);
        // 6 * 16 = 96 spends the balance exactly, so a purchase equal to the balance is allowed.
        ModNetwork.toServer(new ShopBuyPacket("build", 2, 6));
        assertEquals(96, count(planks));
        assertEquals(0, Credits.balance(dev()));
        assertTrue(shows("Кредиты: 0"));
    }
}
