/*
 * Checks the Rift Altar in play through the shared GameBoot harness: it places an altar in the
 * Underside, opens its page, starts a chosen or a random boss fight, and triggers each refusal.
 * Every test saves the config caps and the Attunement it changes and restores them in a finally
 * block. leave() then closes any screen, empties Dev's hand and returns Dev to the overworld, so
 * the next test starts from there. freeDailyUse() lifts the daily cap just enough that uses other
 * tests spent for the same team today do not block this one. Fights are found through
 * LocalFightData by dimension and position, and the tests move them on by ticking the server.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.client.AltarScreen;
import com.valvomex.piglinresonance.compat.StageBridge;
import com.valvomex.piglinresonance.compat.TeamBridge;
import com.valvomex.piglinresonance.economy.Credits;
import com.valvomex.piglinresonance.network.AltarPickPacket;
import com.valvomex.piglinresonance.network.ModNetwork;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.ProgressItems;
import com.valvomex.piglinresonance.registry.WorldBlocks;
import com.valvomex.piglinresonance.rift.AltarService;
import com.valvomex.piglinresonance.rift.LocalFightData;
import com.valvomex.piglinresonance.rift.RiftAltarBlock;
import com.valvomex.piglinresonance.rift.RiftBosses;
import com.valvomex.piglinresonance.world.Underside;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The Rift Altar in the Underside: its page, picking a boss, the local fight, and each refusal. */
class AltarTest {

    private static ServerLevel underside() {
        return Underside.level(game().server());
    }

    private static LocalFightData fights() {
        return LocalFightData.get(game().server());
    }

    private static UUID team() {
        return TeamBridge.teamId(dev());
    }

    /** An altar at pos, Dev beside it with enough Attunement and the keys in hand. */
    private static void altarAt(ServerLevel level, BlockPos pos, int keys) {
        // The level is a parameter, so refusals() can use the same helper to place an altar in the
        // overworld.
        level.m_7731_(pos, WorldBlocks.RIFT_ALTAR.get().m_49966_(), 3);
        dev().m_8999_(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 2.5, 0, 0);
        ticks(1);
        // ECHO_MIN_ATTUNEMENT is the lowest level the altar accepts, so every altar set up here
        // starts Dev exactly at that floor.
        Attunement.set(dev(), ResonanceConfig.ECHO_MIN_ATTUNEMENT.get());
        dev().m_150109_().m_6211_();
        // A key count of 0 holds the shared empty stack instead of building a key stack.
        hold(keys == 0 ? ItemStack.f_41583_ : new ItemStack(ProgressItems.RESONANCE_KEY.get(), keys));
        // Any chat from earlier steps is read off here, so the tests' exact-list message asserts
        // see only what the altar says.
        messages();
    }

    /** Leaves today's use free for this test, whatever the others spent. */
    private static int freeDailyUse() {
        // The old cap is kept so the caller's finally block can restore it.
        int cap = ResonanceConfig.ALTAR_DAILY_CAP.get();
        // Worked example: if the team has already used the altar 3 times today, the cap becomes 4,
        // which leaves exactly one use for this test.
        ResonanceConfig.ALTAR_DAILY_CAP.set(fights().dailyUses(team(), AltarService.today()) + 1);
        return cap;
    }

    private static void leave(int attunement) {
        // Closing the screen first keeps a leftover altar page from covering screens that later
        // tests open.
        Minecraft.m_91087_().m_91152_(null);
        hold(ItemStack.f_41583_);
        Attunement.set(dev(), attunement);
        // Dev goes back to a fixed spot in the overworld, out of the Underside where the altar
        // fights run.
        dev().m_8999_(game().server().m_129783_(), 10800.5, 64, 100.5, 0, 0);
        ticks(1);
        messages();
    }

    @Test
    void pageChosenBossFightAndRewards() {
        BlockPos pos = new BlockPos(10800, 64, 100);
        int attunement = Attunement.level(dev());
        int dailyCap = freeDailyUse();
        try {
            altarAt(underside(), pos, 10);
            // Pity starts one below the altar threshold, so this single win reaches it, and the
            // Ignis echo is then checked to drop exactly once.
            fights().setPity(dev().m_20148_(), "ignis", ResonanceConfig.ECHO_PITY_ALTAR.get() - 1);
            int credits = Credits.balance(dev());
            // The day's use count is read before the click, so the one use the pick adds can be
            // checked as day + 1.
            int day = fights().dailyUses(team(), AltarService.today());

            useOn(pos);
            AltarScreen page = assertInstanceOf(AltarScreen.class, screen());
            List<String> shown = screenText();
            assertTrue(shown.contains("Ключей в руке: 10"), shown.toString());
            assertTrue(shown.stream().anyMatch(t -> t.startsWith("дневная попытка есть")), shown.toString());
            assertTrue(shown.containsAll(List.of("Игнис", "Незеритовое Чудовище", "Лич")), shown.toString());
            // the first row (Ignis) of the list, then its button
            int panelH = Math.min(32 + 9 * 20 + 4 + 46, page.f_96544_ - 16);
            // Worked example: on a screen 300 high, panelH is min(32 + 180 + 4 + 46, 284) = 262,
            // so the click lands at y = 38 / 2 + 44 = 63. That is the header height plus the
            // offset into the first row, halfway across the page.
            page.m_6375_(page.f_96543_ / 2.0, (page.f_96544_ - panelH) / 2 + 32 + 2 + 10, 0);
            // The button label carries the configured chosen-boss key cost, so the press follows
            // any change to that setting.
            press("Игнис за " + ResonanceConfig.ALTAR_KEY_COST_CHOSEN.get());

            assertNull(screen());
            // Only the chosen-boss cost leaves the held stack; the page has closed and the fight
            // is registered at the altar.
            assertEquals(10 - ResonanceConfig.ALTAR_KEY_COST_CHOSEN.get(), dev().m_21205_().m_41613_());
            assertEquals(day + 1, fights().dailyUses(team(), AltarService.today()));
            assertTrue(underside().m_8055_(pos).m_61143_(RiftAltarBlock.LIT));
            // near() with radius 1 finds the fight that was registered at the altar's own
            // position.
            LocalFightData.Fight fight = fights().near(Underside.LEVEL, pos, 1);
            assertEquals("ignis", fight.bossKey);
            assertEquals(List.of("§5§lАлтарь пробуждён. §r§dИгнис §7прорывается через 5 с."), messages());

            // Ticking through the fight's own warmup is what spawns the boss, as the spawned flag
            // then shows.
            ticks(fight.warmup);
            assertTrue(fight.spawned);
            LivingEntity boss = (LivingEntity) underside().m_8791_(fight.bossId);
            assertEquals(pos.m_6630_(2), boss.m_20183_());
            // The expected maximum health is the base 360 scaled by the rift health multiplier,
            // compared within 1e-3.
            assertEquals(360 * RiftConfig.BOSS_HEALTH_MULT.get(), boss.m_21233_(), 1e-3);
            // The loop stops at 40 hits, so a boss that does not die fails the next assert instead
            // of looping forever.
            for (int i = 0; i < 40 && boss.m_6084_(); i++) RiftFightTest.hit(boss, 1000);
            assertFalse(boss.m_6084_());
            // Once the boss is dead, the fight record at the altar is gone.
            assertNull(fights().near(Underside.LEVEL, pos, 1));

            assertTrue(messages().contains("§dИгнис §7повержен. Добил: §fDev"));
            assertEquals(credits + 2000, Credits.balance(dev()), "half the boss's Credits");
            // The expected key count is what was left after paying the chosen cost, plus 3 keys
            // from the reward.
            assertEquals(10 - ResonanceConfig.ALTAR_KEY_COST_CHOSEN.get() + 3, RiftFightTest.count(dev(), ProgressItems.RESONANCE_KEY.get()));
            int shards = RiftFightTest.count(dev(), ModItems.RIFT_SHARD.get());
            // The shard reward varies, so only its range of 4 to 7 is checked.
            assertTrue(shards >= 4 && shards <= 7, "shards " + shards);
            assertEquals(1, RiftFightTest.count(dev(), ModItems.echo("ignis").get()), "the altar's pity guarantee");
            assertTrue(StageBridge.has(dev(), "resonance_altar_fought"));
        } finally {
            ResonanceConfig.ALTAR_DAILY_CAP.set(dailyCap);
            leave(attunement);
        }
    }

    @Test
    void randomPickNearbyFightTimeoutAndCooldown() {
        BlockPos pos = new BlockPos(10800, 64, 300);
        int attunement = Attunement.level(dev());
        int dailyCap = freeDailyUse();
        try {
            altarAt(underside(), pos, ResonanceConfig.ALTAR_KEY_COST.get());
            // a sneak-click with the keys in hand picks a random boss
            dev().m_20260_(true);
            useOn(pos);
            dev().m_20260_(false);
            // Dev held exactly ALTAR_KEY_COST keys, so a random pick leaves the hand empty.
            assertTrue(dev().m_21205_().m_41619_(), "the keys are taken");
            LocalFightData.Fight fight = fights().near(Underside.LEVEL, pos, 1);
            // The random boss must be one of those RiftBosses lists as available.
            assertTrue(RiftBosses.available().contains(fight.bossKey));

            // This second altar stands 10 blocks from the first, close enough to be refused
            // because of the running fight.
            BlockPos other = new BlockPos(10810, 64, 300);
            altarAt(underside(), other, 10);
            useOn(other);
            // The refusal comes as a chat line only, and no page opens.
            assertNull(screen());
            assertEquals(List.of("§7Рядом уже идёт бой, алтарь ждёт."), messages());

            ticks(fight.warmup);
            LivingEntity boss = (LivingEntity) underside().m_8791_(fight.bossId);
            // The counter jumps to one tick short of warmup plus timeout, so the single tick that
            // follows crosses the timeout.
            fight.ticks = fight.warmup + fight.timeout - 1;
            ticks(1);
            assertTrue(boss.m_213877_(), "the boss leaves at the timeout");
            assertNull(fights().near(Underside.LEVEL, pos, 1));
            assertTrue(messages().contains("§7Разлом схлопнулся: отзвук ушёл обратно."));

            // Clicking the first altar again after its fight ended gives the cooldown message with
            // the configured minutes.
            useOn(pos);
            assertEquals(List.of("§7Алтарь ещё звенит после боя: §f" + ResonanceConfig.ALTAR_COOLDOWN_MINUTES.get() + "§7 мин."),
                    messages());
        } finally {
            ResonanceConfig.ALTAR_DAILY_CAP.set(dailyCap);
            leave(attunement);
        }
    }

    @Test
    void refusals() {
        int attunement = Attunement.level(dev());
        int dailyCap = ResonanceConfig.ALTAR_DAILY_CAP.get();
        int weeklyCap = ResonanceConfig.ALTAR_WEEKLY_CAP.get();
        try {
            // An altar outside the Underside answers with a message only.
            altarAt(game().server().m_129783_(), new BlockPos(10800, 64, 500), 10);
            useOn(new BlockPos(10800, 64, 500));
            assertEquals(List.of("§7Алтарь молчит: он слышит только в Изнанке."), messages());

            BlockPos pos = new BlockPos(10800, 64, 700);
            altarAt(underside(), pos, 10);
            // This comes after altarAt, which sets Attunement to the minimum; one below it gives
            // the Attunement refusal.
            Attunement.set(dev(), ResonanceConfig.ECHO_MIN_ATTUNEMENT.get() - 1);
            useOn(pos);
            assertNull(screen());
            assertEquals(List.of("§cАлтарь не откликается: нужна Настройка III."), messages());

            // Calling altarAt again restores the minimum Attunement and hands Dev one key fewer
            // than the random-pick cost.
            altarAt(underside(), pos, ResonanceConfig.ALTAR_KEY_COST.get() - 1);
            useOn(pos);
            // Even without enough keys the page still opens and shows the held count.
            assertTrue(screenText().contains("Ключей в руке: " + (ResonanceConfig.ALTAR_KEY_COST.get() - 1)));
            Minecraft.m_91087_().m_91152_(null);
            // The page is closed and the pick is sent as a packet; the server answers with the
            // key-count refusal.
            ModNetwork.toServer(new AltarPickPacket(pos, ""));
            assertEquals(List.of("§7Алтарь просит §f" + ResonanceConfig.ALTAR_KEY_COST.get() + "§7 Ключей Резонанса в руке."),
                    messages());

            hold(new ItemStack(ProgressItems.RESONANCE_KEY.get(), 10));
            int week = AltarService.week();
            // Adding a weekly use when there is none makes the weekly cap set next at least 1 and
            // already reached.
            if (fights().weeklyUses(team(), week) == 0) fights().addWeeklyUse(team(), week);
            // The daily cap drops to 0 as well, so no daily use is left either.
            ResonanceConfig.ALTAR_DAILY_CAP.set(0);
            ResonanceConfig.ALTAR_WEEKLY_CAP.set(fights().weeklyUses(team(), week));
            ModNetwork.toServer(new AltarPickPacket(pos, "ignis"));
            assertTrue(messages().get(0).startsWith("§cТвоя команда уже будила алтари"));
            // A refused pick leaves all 10 keys in hand and starts no fight.
            assertEquals(10, dev().m_21205_().m_41613_(), "no keys taken");
            assertNull(fights().near(Underside.LEVEL, pos, 1));
        } finally {
            ResonanceConfig.ALTAR_DAILY_CAP.set(dailyCap);
            ResonanceConfig.ALTAR_WEEKLY_CAP.set(weeklyCap);
            leave(attunement);
        }
    }
}
