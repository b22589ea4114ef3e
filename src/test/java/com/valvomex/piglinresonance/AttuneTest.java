/*
 * Checks that using an era core on a calibrated beacon raises Dev's Attunement, and what each
 * level grants: extra max health, one stage per level, and the matching Ultimine era. The second
 * test goes through the refusals in order. It then logs in a second player with a stored level and
 * checks that the level is applied at login and again after death and respawn. The floor and
 * controller come from BeaconTest's helpers, and Dev's Attunement and hand are restored in finally
 * blocks.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.beacon.BeaconControllerBlockEntity;
import com.valvomex.piglinresonance.compat.StageBridge;
import com.valvomex.piglinresonance.registry.ProgressItems;
import com.valvomex.piglinresonance.ultimine.UltimineGate;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Attunement: an era core brought to the beacon, its refusals, and its effects on login and respawn. */
class AttuneTest {

    /**
     * This is the base max health a freshly logged-in player is expected to have; the login and
     * respawn checks add Attunement health to it.
     */
    private static final double BASE_HEALTH = 20.0;

    @Test
    void eraCoreAtTheBeaconRaisesAttunement() {
        BlockPos c = new BlockPos(11400, 100, 400);
        BeaconTest.ground(c, 3);
        BeaconControllerBlockEntity be = BeaconTest.placeController(c);
        be.adminSetCalibrated(1);
        int before = Attunement.level(dev());
        Attunement.set(dev(), 0);
        // The base is read after the reset to 0, so one level adds exactly HEALTH_PER_ATTUNEMENT
        // to it.
        double base = dev().m_21233_();
        try {
            // Two cores in hand make a single burnt core show as one left.
            hold(new ItemStack(ProgressItems.core(1), 2));
            messages();
            useOn(c);
            assertEquals(1, dev().m_21205_().m_41613_(), "one core burnt");
            assertEquals(1, Attunement.level(dev()));
            assertEquals(base + ResonanceConfig.HEALTH_PER_ATTUNEMENT.get(), dev().m_21233_(), 1e-6);
            assertTrue(StageBridge.has(dev(), Attunement.STAGE_PREFIX + 1));
            assertEquals(1, UltimineGate.reachedEra(dev()), "the Ultimine era follows Attunement");
            assertTrue(BeaconTest.said().contains("Настройка I."));
        } finally {
            Attunement.set(dev(), before);
            hold(ItemStack.f_41583_);
        }
    }

    @Test
    void refusalsAndReapplyOnLoginAndRespawn() {
        BlockPos c = new BlockPos(11450, 100, 450);
        BeaconTest.ground(c, 3);
        BeaconControllerBlockEntity be = BeaconTest.placeController(c);
        be.adminSetCalibrated(1);
        int before = Attunement.level(dev());
        Attunement.set(dev(), 1);
        try {
            // At level 1, an era III core skips era II and is refused as out of order.
            assertRefused(c, 3, "Настройка идёт по порядку: сейчас нужно Ядро эры §fII§c, а не III");
            assertRefused(c, 1, "Эта нота в тебе уже звучит");
            hold(new ItemStack(ProgressItems.core(2)));
            useOn(c);
            assertEquals(2, Attunement.level(dev()), "tier I holds eras I and II");
            assertRefused(c, 3, "нужен откалиброванный ярус §fII «Сердечник»");
            Attunement.set(dev(), ResonanceConfig.MAX_ATTUNEMENT.get());
            assertRefused(c, 1, "Ты уже настроен до предела");
        } finally {
            Attunement.set(dev(), before);
            hold(ItemStack.f_41583_);
        }

        CompoundTag saved = new CompoundTag();
        // The login reads this stored value as Alex's Attunement level, 3.
        saved.m_128405_("piglinresonanceEra", 3);
        ServerPlayer alex = BeaconTest.login("Alex", saved);
        try {
            double per = ResonanceConfig.HEALTH_PER_ATTUNEMENT.get();
            // Worked example: 3 levels at the configured health per level give 20 + 3 × per.
            assertEquals(BASE_HEALTH + 3 * per, alex.m_21233_(), 1e-6, "login applies the stored level");
            assertTrue(StageBridge.has(alex, Attunement.STAGE_PREFIX + 3));
            StageBridge.remove(alex, Attunement.STAGE_PREFIX + 2);
            ResonanceConfig.HEALTH_PER_ATTUNEMENT.set(2.0);
            // Damage of Float.MAX_VALUE kills Alex, so the respawn that follows is a real one.
            alex.m_6469_(alex.m_269291_().m_269341_(), Float.MAX_VALUE);
            game().server().m_6846_().respawn(alex, false);
            // With the per-level health changed to 2.0, level 3 now adds 2.0 × 3 = 6, which shows
            // the level is applied again with the current config.
            assertEquals(BASE_HEALTH + 6, alex.m_21233_(), 1e-6, "respawn applies the level again");
            assertEquals(alex.m_21233_(), alex.m_21223_(), 1e-6);
            // The stage removed before death is granted again on respawn.
            assertTrue(StageBridge.has(alex, Attunement.STAGE_PREFIX + 2));
        } finally {
            ResonanceConfig.HEALTH_PER_ATTUNEMENT.set(ResonanceConfig.HEALTH_PER_ATTUNEMENT.getDefault());
            game().server().m_6846_().remove(alex);
        }
    }

    private static void assertRefused(BlockPos c, int era, String why) {
        hold(new ItemStack(ProgressItems.core(era)));
        // The level before the click is kept, to prove the refusal changed nothing.
        int level = Attunement.level(dev());
        messages();
        useOn(c);
        String out = BeaconTest.said();
        assertTrue(out.contains(why), out);
        // Each refusal is given a single core, so a count of 1 shows nothing was burnt.
        assertEquals(1, dev().m_21205_().m_41613_(), "a refused core stays in hand");
        assertEquals(level, Attunement.level(dev()));
    }
}
