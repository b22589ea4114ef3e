/*
 * Exercises the Consonance Bell in a running game. Helpers place a bell for the dev player, load
 * it with tuned crystals and spawn mobs beside it. Each test then rings the bell by hand or
 * through a neighbouring block, and checks the charges, the chat replies and the effects on
 * players and mobs. Tests use separate z strips along one fixed column so their bells and mobs
 * stay apart. Chat is drained with messages() before each check, so only the reply to the latest
 * action is compared.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.hold;
import static com.valvomex.piglinresonance.GameBoot.level;
import static com.valvomex.piglinresonance.GameBoot.messages;
import static com.valvomex.piglinresonance.GameBoot.ticks;
import static com.valvomex.piglinresonance.GameBoot.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.valvomex.piglinresonance.registry.ModEffects;
import com.valvomex.piglinresonance.registry.TechBlocks;
import com.valvomex.piglinresonance.tech.ConsonanceBellBlockEntity;
import com.valvomex.piglinresonance.tech.TunedKind;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import org.junit.jupiter.api.Test;

/** The Consonance Bell: tuned crystals load charges; a ring spends one and acts around the bell by kind. */
class BellTest {

    /**
     * Column shared by every bell in this class; the tests use z values 0, 20, 40, 60 and 80 so
     * their areas stay separate.
     */
    private static final int X = 13100;

    /** Dev places a bell on a stone block at (X, 64, z); returns its block entity. */
    static ConsonanceBellBlockEntity bell(int z) {
        // The player stands two blocks south of the spot and is set not to sneak; a sneaking use
        // only reports status, as loadingRulesAndStatus shows, so later uses would not ring.
        dev().m_6021_(X + 0.5, 65, z + 2.5);
        dev().m_20260_(false);
        BlockPos pos = RelayTest.place(new ItemStack(TechBlocks.CONSONANCE_BELL_ITEM.get()), X, z);
        // Drains the placement chatter so a test's first message check sees only the bell's
        // replies.
        messages();
        // The block entity is read back from wherever RelayTest.place reports it put the bell.
        return (ConsonanceBellBlockEntity) level().m_7702_(pos);
    }

    /**
     * Loads one crystal by using it on the bell. The hand is then emptied so that later useOn
     * calls ring the bell instead of offering another crystal.
     */
    static void load(ConsonanceBellBlockEntity bell, TunedKind kind) {
        hold(new ItemStack(TechBlocks.tuned(kind)));
        useOn(bell.m_58899_());
        hold(ItemStack.f_41583_);
    }

    /**
     * Puts the mob level with the given block, dx blocks east of its centre. Callers remove it
     * themselves at the end.
     */
    static <T extends Mob> T mob(EntityType<T> type, BlockPos near, double dx) {
        T mob = type.m_20615_(level());
        mob.m_7678_(near.m_123341_() + 0.5 + dx, near.m_123342_(), near.m_123343_() + 0.5, 0, 0);
        level().m_7967_(mob);
        return mob;
    }

    @Test
    void lightCrystalChargesTheBellAndARingLightsTheArea() {
        ConsonanceBellBlockEntity bell = bell(0);
        load(bell, TunedKind.LIGHT);
        assertEquals(TunedKind.LIGHT, bell.kind());
        // One crystal gives CHARGES_PER_CRYSTAL charges, and the expected message says 8, so the
        // constant and the text must change together.
        assertEquals(ConsonanceBellBlockEntity.CHARGES_PER_CRYSTAL, bell.charges());
        assertEquals(List.of("Колокол заряжен: Свет, зарядов 8"), messages());

        // Four blocks east is within the ring's reach, so one ring both marks and hurts this
        // zombie.
        Mob zombie = mob(EntityType.f_20501_, bell.m_58899_(), 4);
        float health = zombie.m_21223_();
        // Ringing with an empty hand spends one charge, taking the count from 8 to 7.
        useOn(bell.m_58899_());
        assertEquals(7, bell.charges());
        assertTrue(dev().m_21023_(MobEffects.f_19611_), "night vision for players");
        assertTrue(zombie.m_21023_(MobEffects.f_19619_), "hostiles glow");
        assertEquals(health - ConsonanceBellBlockEntity.LIGHT_DAMAGE, zombie.m_21223_(), 1e-4, "the undead burn");

        // Waiting out COOLDOWN first is required; a second ring inside the cooldown is refused, as
        // the next test shows.
        ticks(ConsonanceBellBlockEntity.COOLDOWN);
        level().m_7731_(bell.m_58899_().m_7918_(1, 0, 0), Blocks.f_50330_.m_49966_(), 3);
        assertEquals(6, bell.charges(), "a redstone rising edge rings it");
        // Removes the zombie so it does not drift into other tests.
        zombie.m_146870_();
    }

    /** One kind at a time, 8 charges a crystal up to 64; the status, empty bell and cooldown; held redstone rings once. */
    @Test
    void loadingRulesAndStatus() {
        ConsonanceBellBlockEntity bell = bell(20);
        // With nothing loaded and an empty hand, a use only replies that the bell is empty.
        useOn(bell.m_58899_());
        assertEquals(List.of("Колокол пуст: вложи настроенный кристалл."), messages());
        // Eight crystals at 8 charges each reach MAX_CHARGES, 64.
        for (int i = 0; i < 8; i++) load(bell, TunedKind.CALM);
        assertEquals(ConsonanceBellBlockEntity.MAX_CHARGES, bell.charges());
        // Clears the eight load replies so that only the two refusals are compared.
        messages();
        // Once the bell is full, a ninth crystal of the same kind and one of another kind get the
        // same refusal, and the kind stays CALM.
        load(bell, TunedKind.CALM);
        load(bell, TunedKind.FEAR);
        assertEquals(List.of("Колокол полон или настроен на другой вид.", "Колокол полон или настроен на другой вид."), messages());
        assertEquals(TunedKind.CALM, bell.kind());

        // A sneaking use reports the kind and the count without ringing. Sneaking is switched off
        // right after so the next uses ring.
        dev().m_20260_(true);
        useOn(bell.m_58899_());
        dev().m_20260_(false);
        assertEquals(List.of("Колокол: Покой, зарядов 64"), messages());
        assertEquals(64, bell.charges(), "sneaking never rings");

        // Two uses back to back. The first spends a charge (64 to 63); the second falls inside the
        // cooldown and only answers that the bell is still ringing.
        useOn(bell.m_58899_());
        useOn(bell.m_58899_());
        assertEquals(63, bell.charges());
        assertEquals(List.of("Колокол ещё звенит."), messages());

        // After a cooldown, the block placed east of the bell rings it (63 to 62).
        ticks(ConsonanceBellBlockEntity.COOLDOWN);
        BlockPos side = bell.m_58899_().m_7918_(1, 0, 0);
        level().m_7731_(side, Blocks.f_50330_.m_49966_(), 3);
        // After another full cooldown, a block update on the south side finds the signal still on,
        // so no new rising edge occurs and the count stays 62.
        ticks(ConsonanceBellBlockEntity.COOLDOWN);
        level().m_7731_(bell.m_58899_().m_7918_(0, 0, 1), Blocks.f_50069_.m_49966_(), 3);
        assertEquals(62, bell.charges(), "a signal that stays on rings once");
    }

    /** Growth ages plants and babies; calm settles hostiles and lifts Detuned; fear shoves hostiles away. */
    @Test
    void eachKindActsOnItsTargets() {
        ConsonanceBellBlockEntity growth = bell(40);
        BlockPos at = growth.m_58899_();
        List<BlockPos> bushes = new ArrayList<>();
        // Bushes every second z in a 9-wide band around the growth bell, skipping the bell's own x
        // column: 8 × 5 = 40 bushes, enough that a ring should age at least one.
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz += 2) {
                if (dx != 0) bushes.add(at.m_7918_(dx, 0, dz));
            }
        }
        bushes.forEach(p -> level().m_7731_(p, Blocks.f_50685_.m_49966_(), 3));
        Pig piglet = mob(EntityType.f_20510_, at, 2);
        // Age -24000 makes the pig a baby; one growth ring adds 1200, leaving -22800.
        piglet.m_146762_(-24000);
        load(growth, TunedKind.GROWTH);
        useOn(at);
        assertEquals(-24000 + 1200, piglet.m_146764_(), "a baby ages a minute");
        assertTrue(bushes.stream().anyMatch(p -> level().m_8055_(p).m_61143_(SweetBerryBushBlock.f_57244_) > 0),
                "plants grow");

        // Each kind gets a fresh bell further along z, so only that bell's ring acts on the mobs
        // set up beside it.
        ConsonanceBellBlockEntity calm = bell(60);
        Mob zombie = mob(EntityType.f_20501_, calm.m_58899_(), 3);
        // The zombie is given a target and the player is given Detuned before the ring, so the
        // ring's clearing of both can be seen.
        zombie.m_6710_(dev());
        dev().m_7292_(new MobEffectInstance(ModEffects.DETUNED.get(), 600));
        load(calm, TunedKind.CALM);
        useOn(calm.m_58899_());
        assertNull(zombie.m_5448_(), "hostiles forget their target");
        assertTrue(zombie.m_21023_(MobEffects.f_19597_) && zombie.m_21023_(MobEffects.f_19613_), "and are weakened");
        assertFalse(dev().m_21023_(ModEffects.DETUNED.get()), "Detuned is lifted");

        ConsonanceBellBlockEntity fear = bell(80);
        // The same zombie is moved 3.5 blocks east of the fear bell, so a shove away from the bell
        // shows as positive x motion.
        zombie.m_6021_(fear.m_58899_().m_123341_() + 3.5, fear.m_58899_().m_123342_(), fear.m_58899_().m_123343_() + 0.5);
        zombie.m_6710_(dev());
        load(fear, TunedKind.FEAR);
        useOn(fear.m_58899_());
        assertTrue(zombie.m_20184_().f_82479_ > 0, "hostiles are shoved away from the bell");
        assertNull(zombie.m_5448_());
        assertTrue(fear.isFeared(zombie), "and flee");
        // Both mobs are removed so nothing is left standing near the bells.
        zombie.m_146870_();
        piglet.m_146870_();
    }
}
