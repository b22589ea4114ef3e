/*
 * Joins a fresh player and checks that the first login puts exactly one Patchouli guide book,
 * tagged with the diary's book id, into the main inventory and says the welcome line. It then
 * removes the same player and places it again for a second login, which must leave a single book
 * and not repeat the line.
 */
package com.valvomex.piglinresonance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** A newcomer's first login brings the Diary (Patchouli's guide book for piglinresonance:diary), once. */
class WelcomeTest {
    /**
     * The whole expected welcome line, section-sign colour codes included, since it is matched as
     * a complete entry of what the player was told.
     */
    private static final String LINE = "§6В рюкзаке «Дневник Наладчика». §7Всё о Маяке, путях и Изнанке.";

    @Test
    void theFirstLoginGivesTheDiaryOnce() {
        Item guideBook = ForgeRegistries.ITEMS.getValue(new ResourceLocation("patchouli", "guide_book"));
        ServerPlayer newcomer = CoreTest.join("Newcomer");
        PlayerList players = GameBoot.game().server().m_6846_();
        try {
            List<ItemStack> diaries = newcomer.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(guideBook)).toList();
            assertEquals(1, diaries.size());
            assertEquals("piglinresonance:diary", diaries.get(0).m_41783_().m_128461_("patchouli:book"));
            assertTrue(CoreTest.said(newcomer).contains(LINE));

            // Removing and re-placing the same player object runs the login path a second time
            // without creating a new player, so the check rests on data the first login left on
            // that player.
            players.remove(newcomer);
            players.placeNewPlayer(newcomer);
            assertEquals(1, newcomer.m_150109_().m_18947_(guideBook), "no second diary on the next login");
            assertFalse(CoreTest.said(newcomer).contains(LINE));
        } finally {
            CoreTest.leave(newcomer);
        }
    }
}
