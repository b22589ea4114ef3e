/*
 * Opens resonance crates held by the dev player and checks what is spent, what is given, the key
 * rule and who is told. The opened message lists each roll as "N× item.minecraft.name"; PIECE
 * splits these out so the counts can be compared with the inventory. fresh empties the inventory
 * and drains chat before each test, so every count starts at zero.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.CoreTest.said;
import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.hold;
import static com.valvomex.piglinresonance.GameBoot.level;
import static com.valvomex.piglinresonance.GameBoot.useItem;
import static com.valvomex.piglinresonance.GameBoot.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.valvomex.piglinresonance.progress.CrateItem.Branch;
import com.valvomex.piglinresonance.registry.ProgressItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Resonance crates: opening one rolls its pool; keys from era IV; announcements from era III. */
class CrateTest {
    /**
     * Group 1 is the count and group 2 is the vanilla item id after the item.minecraft. prefix.
     */
    private static final Pattern PIECE = Pattern.compile("(\\d+)× item\\.minecraft\\.(\\w+)");

    @Test
    void usingACrateGivesWhatItsSummarySays() {
        Inventory inv = fresh();
        // Two crates, so the one left afterwards shows that exactly one is spent.
        hold(new ItemStack(ProgressItems.crate(Branch.ENGINEER, 1), 2));
        useItem();

        assertEquals(1, dev().m_21205_().m_41613_(), "one crate spent");
        List<String> said = said(dev());
        assertEquals(1, said.size(), said.toString());
        assertTrue(said.get(0).startsWith("piglinresonance.crate.opened["), said.get(0));
        int iron = 0, raw = 0, rolls = 0;
        for (Matcher m = PIECE.matcher(said.get(0)); m.find(); rolls++) {
            if (m.group(2).equals("iron_ingot")) iron += Integer.parseInt(m.group(1));
            else if (m.group(2).equals("raw_iron")) raw += Integer.parseInt(m.group(1));
        }
        assertEquals(3, rolls, said.get(0));
        assertEquals(iron, inv.m_18947_(Items.f_42416_));
        assertEquals(raw, inv.m_18947_(Items.f_151052_));
        assertTrue(iron + raw >= 3);

        BlockPos floor = new BlockPos(14200, 64, 0);
        level().m_46597_(floor, Blocks.f_50069_.m_49966_());
        // The second crate, used on a block placed for it, opens the same way.
        useOn(floor);
        assertTrue(dev().m_21205_().m_41619_(), "a crate used on a block opens too");
        assertTrue(said(dev()).get(0).startsWith("piglinresonance.crate.opened["));
    }

    @Test
    void fromEraFourAKeyIsTakenAndFromEraThreeTheRarestIsAnnounced() {
        Inventory inv = fresh();
        hold(new ItemStack(ProgressItems.crate(Branch.MYSTIC, 4)));
        useItem();
        // Without a key, an era IV crate only answers need_key and gives nothing.
        assertEquals(List.of("piglinresonance.crate.need_key"), said(dev()));
        assertEquals(1, dev().m_21205_().m_41613_(), "a refused crate is not spent");
        assertEquals(0, inv.m_18947_(Items.f_42415_));

        // Two keys in a main-inventory slot, so one remains after opening.
        inv.m_6836_(30, new ItemStack(ProgressItems.RESONANCE_KEY.get(), 2));
        ServerPlayer alex = CoreTest.join("Alex");
        try {
            said(alex);
            useItem();
            assertTrue(dev().m_21205_().m_41619_());
            assertEquals(1, inv.m_18947_(ProgressItems.RESONANCE_KEY.get()), "one key taken");
            assertTrue(inv.m_18947_(Items.f_42415_) >= 6, "era IV crates hold diamonds");
            String opened = said(dev()).get(0);
            List<String> announced = said(alex);
            assertEquals(1, announced.size(), announced.toString());
            // Captures everything after the opener's name in the mystic announcement; that text
            // must also appear in the opener's summary.
            Matcher m = Pattern.compile("piglinresonance\\.crate\\.announce\\.mystic\\[Dev\\|(.+)]").matcher(announced.get(0));
            assertTrue(m.matches(), announced.get(0));
            assertTrue(opened.contains(m.group(1)), "the announced roll is one of the opener's");

            // An era III engineer crate is announced to others as well.
            hold(new ItemStack(ProgressItems.crate(Branch.ENGINEER, 3)));
            useItem();
            assertTrue(said(alex).get(0).startsWith("piglinresonance.crate.announce.engineer[Dev|"));
            hold(new ItemStack(ProgressItems.crate(Branch.ENGINEER, 2)));
            useItem();
            assertTrue(said(dev()).get(0).startsWith("piglinresonance.crate.opened["));
            assertTrue(said(alex).isEmpty(), "era II crates are not announced");
        } finally {
            CoreTest.leave(alex);
        }
    }

    private static Inventory fresh() {
        Inventory inv = dev().m_150109_();
        inv.m_6211_();
        // Also resets that inventory field to 0 after clearing, so every test starts from the same
        // state.
        inv.f_35977_ = 0;
        said(dev());
        return inv;
    }
}
