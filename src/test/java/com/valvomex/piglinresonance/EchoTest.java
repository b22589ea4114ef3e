/*
 * Checks the echo recorder by spawning mobs at one fixed spot, killing them through the kill
 * helper, and then reading the mob id, kill count and tier stored on recorder stacks in Dev's
 * inventory. The first test shows that one kill goes to one recorder only, and that a different
 * mob takes the next unbound recorder in slot order. The second test lowers the three tier
 * thresholds in the shared config, so it puts them back in a finally block. It also calls said
 * once before any kill and ignores the result, so later checks see only what its own kills
 * produced.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.CoreTest.said;
import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.valvomex.piglinresonance.echo.EchoRecorderItem;
import com.valvomex.piglinresonance.registry.ModEntities;
import com.valvomex.piglinresonance.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The Echo Recorder: Dev's kills of mobs with an echo pool are recorded, tier by tier. */
class EchoTest {
    /**
     * Expected id on a recorder after a crystal mite kill.
     */
    private static final ResourceLocation MITE = PiglinResonance.id("crystal_mite");

    @Test
    void aKillBindsTheFirstFreeRecorderToThatMob() {
        Inventory inv = dev().m_150109_();
        inv.m_6211_();
        // Slot 0 holds a plain item ahead of both recorders, so binding has to pass over stacks
        // that are not recorders.
        inv.m_6836_(0, new ItemStack(Items.f_42416_));
        // Two recorders, in slots 3 and 7; the assertions below expect the lower slot to bind
        // first.
        inv.m_6836_(3, new ItemStack(ModItems.ECHO_RECORDER.get()));
        inv.m_6836_(7, new ItemStack(ModItems.ECHO_RECORDER.get()));

        // One mite killed by Dev binds slot 3 with one kill and leaves slot 7 unbound.
        kill(ModEntities.CRYSTAL_MITE.get(), false, true);
        assertEquals(MITE, EchoRecorderItem.mob(inv.m_8020_(3)));
        assertEquals(1, EchoRecorderItem.kills(inv.m_8020_(3)));
        assertNull(EchoRecorderItem.mob(inv.m_8020_(7)), "one record per kill");

        // Slot 3 is already bound to the mite, so a chime jelly kill neither adds to it nor
        // rebinds it; it binds slot 7 instead.
        kill(ModEntities.CHIME_JELLY.get(), false, true);
        assertEquals(1, EchoRecorderItem.kills(inv.m_8020_(3)));
        assertEquals(PiglinResonance.id("chime_jelly"), EchoRecorderItem.mob(inv.m_8020_(7)));
        assertEquals(1, EchoRecorderItem.kills(inv.m_8020_(7)));
    }

    @Test
    void tiersComeAtTheThresholdsAndOtherDeathsAreRefused() {
        Inventory inv = dev().m_150109_();
        // The current thresholds are saved because the config is shared with other tests, and the
        // finally block restores them even when an assertion fails.
        List<Integer> was = List.of(ResonanceConfig.ECHO_TIER1.get(), ResonanceConfig.ECHO_TIER2.get(), ResonanceConfig.ECHO_TIER3.get());
        // With thresholds 2, 3 and 4, tier 1 comes at the second recorded kill, tier 2 at the
        // third and tier 3 at the fourth.
        ResonanceConfig.ECHO_TIER1.set(2);
        ResonanceConfig.ECHO_TIER2.set(3);
        ResonanceConfig.ECHO_TIER3.set(4);
        try {
            inv.m_6211_();
            inv.m_6836_(5, new ItemStack(ModItems.ECHO_RECORDER.get()));
            ItemStack recorder = inv.m_8020_(5);
            said(dev());

            // Three kills that must not be recorded: a wither, a mite flagged as a rift boss, and
            // a mite killed by fall damage rather than by Dev.
            kill(EntityType.f_20496_, false, true);
            kill(ModEntities.CRYSTAL_MITE.get(), true, true);
            kill(ModEntities.CRYSTAL_MITE.get(), false, false);
            assertNull(EchoRecorderItem.mob(recorder), "the wither (no echo pool), a rift boss, a death without Dev");

            // First recorded kill: one kill is below threshold 2, so the tier stays 0 and nothing
            // is said.
            kill(ModEntities.CRYSTAL_MITE.get(), false, true);
            assertEquals(0, EchoRecorderItem.tier(recorder));
            assertTrue(said(dev()).isEmpty());
            // Kills two to four reach each threshold in turn; each raises the tier by one and
            // produces exactly one message whose last argument is the new tier.
            for (int tier = 1; tier <= 3; tier++) {
                kill(ModEntities.CRYSTAL_MITE.get(), false, true);
                assertEquals(tier, EchoRecorderItem.tier(recorder));
                assertEquals(List.of("piglinresonance.echo.tier[Друзник|" + tier + "]"), said(dev()));
            }
            // A fifth kill past the last threshold of 4 leaves the count at 4 and produces no
            // message.
            kill(ModEntities.CRYSTAL_MITE.get(), false, true);
            assertEquals(4, EchoRecorderItem.kills(recorder), "a full recorder records no more");
            assertTrue(said(dev()).isEmpty());
        } finally {
            ResonanceConfig.ECHO_TIER1.set(was.get(0));
            ResonanceConfig.ECHO_TIER2.set(was.get(1));
            ResonanceConfig.ECHO_TIER3.set(was.get(2));
        }
    }

    /** Spawns a mob in this test's area and kills it, hit after hit: by Dev's attacks, or by falls. */
    private static void kill(EntityType<?> type, boolean riftBoss, boolean byDev) {
        LivingEntity mob = (LivingEntity) type.m_20615_(level());
        mob.m_6027_(14100, 64, 0);
        // The rift boss flag is written into the mob's persistent data before the mob is added to
        // the level.
        if (riftBoss) mob.getPersistentData().m_128359_("piglinresonance:rift_boss", "test");
        level().m_7967_(mob);
        // Dev's attack source names Dev as the killer, while the fall source has no attacker, and
        // such a kill must not be recorded.
        DamageSource source = byDev ? dev().m_269291_().m_269075_(dev()) : dev().m_269291_().fall();
        // The loop stops after 100 hits, so a mob that never dies fails the assertion below
        // instead of looping forever.
        for (int hit = 0; hit < 100 && !mob.m_21224_(); hit++) {
            mob.f_19802_ = 0;
            mob.m_6469_(source, 10_000f);
        }
        assertTrue(mob.m_21224_(), type + " died");
        // The body is discarded so it does not stay in the shared area for later tests.
        mob.m_146870_();
    }
}
