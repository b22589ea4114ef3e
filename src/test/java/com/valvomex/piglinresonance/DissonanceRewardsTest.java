/*
 * Wins the Dissonance fight twice in a row and compares what Dev, who lands the killing blow, is
 * paid with what Alex, who deals a token hit, is paid. Config values are lowered first so that one
 * strike of 1000 kills the boss at once; they are reset to their defaults in finally, and Alex is
 * removed there too. Each pass records Dev's Credits and shard count, summons the boss, lets Alex
 * hit for 0.5 and Dev for 1000, checks the rewards and the broadcast text, then waits for the boss
 * to be removed. Afterwards the hall command must list Dev's victory.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.valvomex.piglinresonance.boss.DissonanceEntity;
import com.valvomex.piglinresonance.boss.DissonanceRewards;
import com.valvomex.piglinresonance.compat.StageBridge;
import com.valvomex.piglinresonance.economy.Credits;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.world.ResonanceWorldData;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** What a won Dissonance fight pays: shards, Credits, stages, the kill count, the Tuner Key, the hall. */
class DissonanceRewardsTest {

    @Test
    void winnersArePaidAndTheVictoryGoesIntoTheHall() {
        game();
        // A boss one strike can fell, so the fight ends at once.
        ResonanceConfig.DISSONANCE_HEALTH.set(50.0);
        ResonanceConfig.DISSONANCE_ARMOR.set(0.0);
        // At a max-hit share of 1.0, a single capped strike may take all 50 health.
        ResonanceConfig.DISSONANCE_MAX_HIT.set(1.0);
        RiftConfig.MAX_HIT_SHARE.set(0.0);
        // Dev's kill counter is cleared so that the two wins read 1 and then 2.
        dev().getPersistentData().m_128469_("PlayerPersisted").m_128473_("piglinresonanceDissonanceKills");
        ServerPlayer alex = BeaconTest.login("Alex", new CompoundTag());
        ResonanceWorldData data = ResonanceWorldData.get(game().server());
        try {
            BlockPos c = new BlockPos(11900, 100, 900);
            for (int win = 1; win <= 2; win++) {
                // True only when the world records no earlier kill; the broadcast check below
                // expects the announcement text exactly then, so the test holds whether or not an
                // earlier test already won a fight.
                boolean firstOnServer = data.totalDissonanceKills() == 0;
                int credits = Credits.balance(dev());
                int alexCredits = Credits.balance(alex);
                int shards = dev().m_150109_().m_18947_(ModItems.DISSONANCE_SHARD.get());
                alex.m_6021_(c.m_123341_() - 2.5, c.m_123342_(), c.m_123343_());
                DissonanceEntity boss = DissonanceTest.summon(c);
                // Alex barely scratches it; Dev fells it.
                boss.m_6469_(alex.m_269291_().m_269075_(alex), 0.5f);
                // Read before the killing blow so that BeaconTest.said reports what this win sent.
                messages();
                boss.m_6469_(DissonanceTest.strike(), 1000f);
                assertTrue(boss.m_21224_());
                String out = BeaconTest.said();

                assertEquals(credits + ResonanceConfig.DISSONANCE_CREDITS.get(), Credits.balance(dev()));
                int got = dev().m_150109_().m_18947_(ModItems.DISSONANCE_SHARD.get()) - shards;
                // The killer gains the configured random range plus three; for example, with a
                // minimum of 2 and a maximum of 5, Dev gains between 5 and 8.
                assertTrue(got >= ResonanceConfig.DISSONANCE_SHARDS_MIN.get() + 3
                        && got <= ResonanceConfig.DISSONANCE_SHARDS_MAX.get() + 3, "shards with the killer's three: " + got);
                assertTrue(StageBridge.has(dev(), DissonanceRewards.STAGE));
                assertEquals(win, dev().getPersistentData().m_128469_("PlayerPersisted").m_128451_("piglinresonanceDissonanceKills"));
                // The count stays 1 on the second pass as well, so a second win adds no key.
                assertEquals(1, dev().m_150109_().m_18947_(ModItems.TUNER_KEY.get()), "the key only for the first win");
                assertEquals(firstOnServer, out.contains("ДИССОНАНС РАССЕЯН"), out);
                // Only the second pass checks for this line, which names Dev as winner.
                if (win == 2) assertTrue(out.contains("§fDev §7рассеяли Диссонанс за"), out);

                assertEquals(alexCredits, Credits.balance(alex), "below the damage share Alex is not paid");
                assertEquals(0, alex.m_150109_().m_18947_(ModItems.TUNER_KEY.get()));
                // 80 ticks after the kill, the boss must be gone from the level.
                ticks(80);
                assertTrue(boss.m_213877_());
            }
            messages();
            // The hall command returns the number of entries it shows, capped at 10.
            assertEquals(Math.min(10, data.hall().size()), run("resonance hall"));
            assertTrue(BeaconTest.said().contains("§dDev §7за"));
        } finally {
            game().server().m_6846_().remove(alex);
            ResonanceConfig.DISSONANCE_HEALTH.set(ResonanceConfig.DISSONANCE_HEALTH.getDefault());
            ResonanceConfig.DISSONANCE_ARMOR.set(ResonanceConfig.DISSONANCE_ARMOR.getDefault());
            ResonanceConfig.DISSONANCE_MAX_HIT.set(ResonanceConfig.DISSONANCE_MAX_HIT.getDefault());
            RiftConfig.MAX_HIT_SHARE.set(RiftConfig.MAX_HIT_SHARE.getDefault());
        }
    }
}
