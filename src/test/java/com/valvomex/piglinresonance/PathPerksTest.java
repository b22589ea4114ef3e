/*
 * Tests path perks during play, with Dev near x 8020: timed effects, attribute modifiers that
 * follow path and Attunement, and the Mystic's magic ward and low-health shield. Paths and
 * Attunement are set with the /class set and /resonance attune commands, and tickTo waits for a
 * pulse tick before effects are read. Before each test the three effects checked here are cleared.
 * After each test Dev goes back to no path, Attunement 0, none of those effects and full health,
 * with chat drained.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.game;
import static com.valvomex.piglinresonance.GameBoot.messages;
import static com.valvomex.piglinresonance.GameBoot.run;
import static com.valvomex.piglinresonance.GameBoot.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.compat.ArsPerks;
import com.valvomex.piglinresonance.path.ClassService;
import com.valvomex.piglinresonance.path.PlayerClass;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.ForgeMod;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Path perks while playing: effects once a second, attribute modifiers by path and Attunement, the Mystic's ward. */
class PathPerksTest {

    @BeforeEach
    void place() {
        game();
        dev().m_6021_(8020.5, 64, 0.5);
        clearEffects();
    }

    @AfterEach
    void reset() {
        ClassService.force(dev(), PlayerClass.NONE);
        Attunement.set(dev(), 0);
        clearEffects();
        dev().m_21153_(dev().m_21233_());
        messages();
    }

    private static void clearEffects() {
        // These are the three effects the perks give; clearing them means any effect seen was
        // given during the current test.
        for (MobEffect e : new MobEffect[]{MobEffects.f_19598_, MobEffects.f_19605_, MobEffects.f_19617_}) dev().m_21195_(e);
    }

    private static int amplifier(MobEffect effect) {
        MobEffectInstance instance = dev().m_21124_(effect);
        // -1 stands for no effect, so amplifier 0 is the first level and 1 the second.
        return instance == null ? -1 : instance.m_19564_();
    }

    private static double value(Attribute attribute) {
        return dev().m_21133_(attribute);
    }

    /** Ticks until Dev's tick count is a multiple of period (at least one tick). */
    private static void tickTo(int period) {
        // The do-while ticks at least once, so a call made on a tick that already fits the period
        // still waits for the next one: at tick 40 with period 20 it runs to 60.
        do ticks(1); while (dev().f_19797_ % period != 0);
    }

    @Test
    void modifiersFollowPathAndAttunementWithoutStacking() {
        // Base values taken before any path is set, so the later checks are offsets from them.
        double reach = value(ForgeMod.BLOCK_REACH.get()), speed = value(Attributes.f_22283_);
        run("/class set Dev engineer");
        run("/resonance attune Dev 5");
        tickTo(20);
        assertEquals(1, amplifier(MobEffects.f_19598_), "Haste II from Attunement 5");
        assertEquals(-1, amplifier(MobEffects.f_19605_));
        // Engineer at Attunement 5 gives block reach of base plus 1, and f_22285_ reads 2.
        assertEquals(reach + 1, value(ForgeMod.BLOCK_REACH.get()), 1e-9);
        assertEquals(2.0, value(Attributes.f_22285_), 1e-9);

        // Running the same attune twice must not stack modifiers: at 8, reach is base plus 2 and
        // f_22283_ is base times 1.1.
        for (int i = 0; i < 2; i++) run("/resonance attune Dev 8");
        dev().m_21195_(MobEffects.f_19598_);
        assertEquals(reach + 2, value(ForgeMod.BLOCK_REACH.get()), 1e-9);
        assertEquals(0.2, value(Attributes.f_22278_), 1e-9);
        assertEquals(speed * 1.1, value(Attributes.f_22283_), 1e-9);

        run("/class set Dev mystic");
        // Switching to Mystic returns the Engineer's attributes to their base values and adds the
        // three ArsPerks values.
        assertEquals(reach, value(ForgeMod.BLOCK_REACH.get()), 1e-9);
        assertEquals(0.0, value(Attributes.f_22285_), 1e-9);
        assertEquals(speed, value(Attributes.f_22283_), 1e-9);
        assertEquals(100.0, value(ArsPerks.get(ArsPerks.Kind.MAX_MANA)), 1e-9);
        assertEquals(1.0, value(ArsPerks.get(ArsPerks.Kind.MANA_REGEN)), 1e-9);
        assertEquals(2.0, value(ArsPerks.get(ArsPerks.Kind.SPELL_DAMAGE)), 1e-9);

        run("/class set Dev solo");
        // Solo gets neither mana nor spell damage, and after a 100-tick pulse it carries neither
        // effect.
        assertEquals(0.0, value(ArsPerks.get(ArsPerks.Kind.MAX_MANA)), 1e-9);
        assertEquals(0.0, value(ArsPerks.get(ArsPerks.Kind.SPELL_DAMAGE)), 1e-9);
        tickTo(100);
        assertEquals(-1, amplifier(MobEffects.f_19598_));
        assertEquals(-1, amplifier(MobEffects.f_19605_));
    }

    /** The health Dev loses to a hit of 8 from full health, the hit grace over. */
    private static float loss(DamageSource source) {
        // Twenty ticks let the grace from the previous hit run out before Dev is healed to full
        // and hit for 8.
        ticks(20);
        dev().m_21153_(dev().m_21233_());
        dev().m_6469_(source, 8);
        return dev().m_21233_() - dev().m_21223_();
    }

    @Test
    void mysticRegeneratesShieldsAndWardsMagic() {
        run("/class set Dev mystic");
        run("/resonance attune Dev 2");
        assertEquals(8.0f, loss(dev().m_269291_().m_269425_()), 1e-4, "no ward below Attunement 3");
        run("/resonance attune Dev 3");
        // At Attunement 3 the ward takes a quarter off magic damage: 8 × 0.75 = 6.
        assertEquals(6.0f, loss(dev().m_269291_().m_269425_()), 1e-4, "a quarter less magic damage");
        assertEquals(8.0f, loss(dev().m_269291_().m_269264_()), 1e-4, "other damage is not warded");
        run("/class set Dev engineer");
        assertEquals(8.0f, loss(dev().m_269291_().m_269425_()), 1e-4, "only a Mystic is warded");
        run("/class set Dev mystic");

        // On a 100-tick pulse the Mystic gets the first level of f_19605_, lasting 60 ticks give
        // or take 1.
        tickTo(100);
        assertEquals(0, amplifier(MobEffects.f_19605_), "Regeneration I pulse");
        MobEffectInstance pulse = dev().m_21124_(MobEffects.f_19605_);
        assertEquals(60, pulse.m_19557_(), 1);

        run("/resonance attune Dev 8");
        dev().m_21195_(MobEffects.f_19605_);
        // Health 6 is below the threshold of 8 named in the shield assertion.
        dev().m_21153_(6.0f);
        // 1200 is a multiple of both 20 and 100, so the wait ends on a tick where both pulse
        // periods used in this class land.
        tickTo(1200);
        assertEquals(1, amplifier(MobEffects.f_19605_), "Regeneration II from Attunement 7");
        assertEquals(1, amplifier(MobEffects.f_19617_), "the shield below 8 health from Attunement 8");
        assertEquals(8.0f, dev().m_6103_(), 1e-4);
        // Even at Attunement 8 a Mystic has no f_19598_.
        assertNull(dev().m_21124_(MobEffects.f_19598_));
    }
}
