/*
 * Exercises the Consonance Ritual with five tuning seconds and one detune, set before each test
 * and reset to the config defaults after. altar builds a crowned controller ringed by pedestals
 * that Dev loads by using items on them. Using the controller while holding the Resonance Heart
 * starts the ritual, which locks the pedestals and detunes one of them. Retuning it with the fork
 * leads to the chord and a Dissonance fight in LocalFightData; leaving it detuned past its window
 * fails the ritual and returns the heart.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.beacon.BeaconControllerBlockEntity;
import com.valvomex.piglinresonance.boss.DissonanceEntity;
import com.valvomex.piglinresonance.compat.StageBridge;
import com.valvomex.piglinresonance.registry.GearItems;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.rift.LocalFightData;
import com.valvomex.piglinresonance.ritual.ResonancePedestalBlock;
import com.valvomex.piglinresonance.ritual.ResonancePedestalBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Consonance Ritual at a crowned beacon: its start, detunes and retuning, failure and the summoned Dissonance. */
class RitualTest {

    /**
     * Dev's attunement before each test, restored afterwards because the tests raise or lower it.
     */
    private int attunement;

    @BeforeEach
    void fastRitual() {
        game();
        attunement = Attunement.level(dev());
        ResonanceConfig.RITUAL_TUNING_SECONDS.set(5);
        ResonanceConfig.RITUAL_DETUNES.set(1);
    }

    @AfterEach
    void restore() {
        ResonanceConfig.RITUAL_TUNING_SECONDS.set(ResonanceConfig.RITUAL_TUNING_SECONDS.getDefault());
        ResonanceConfig.RITUAL_DETUNES.set(ResonanceConfig.RITUAL_DETUNES.getDefault());
        ResonanceConfig.RITUAL_DETUNE_WINDOW.set(ResonanceConfig.RITUAL_DETUNE_WINDOW.getDefault());
        Attunement.set(dev(), attunement);
        hold(ItemStack.f_41583_);
    }

    /** A crowned controller at c with eight pedestals around it, the given items put on them by Dev. */
    private static List<BlockPos> altar(BlockPos c, List<Item> items) {
        BeaconTest.ground(c, 9);
        BeaconTest.placeController(c);
        BeaconTest.build(c, 4);
        List<BlockPos> pedestals = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Pedestal i sits at i times 45 degrees on a radius of 7, rounded: i = 1 gives 4.95 on
            // both axes, so an offset of (5, 0, 5).
            double a = i * Math.PI / 4;
            BlockPos p = c.m_7918_((int) Math.round(Math.cos(a) * 7), 0, (int) Math.round(Math.sin(a) * 7));
            level().m_7731_(p, ModBlocks.RESONANCE_PEDESTAL.get().m_49966_(), 3);
            hold(new ItemStack(items.get(i)));
            useOn(p);
            pedestals.add(p);
        }
        // Dev ends at an offset of (3.5, 0, 8.5) from the controller, past the radius-7 ring.
        dev().m_6021_(c.m_123341_() + 3.5, c.m_123342_(), c.m_123343_() + 8.5);
        return pedestals;
    }

    /** Eight different Echoes, the first as its ring. */
    private static List<Item> chord() {
        // The first Echo key yields its ring instead of its Echo; subList needs at least eight
        // keys and throws otherwise.
        List<Item> items = new ArrayList<>();
        for (String boss : ModItems.echoes().keySet()) {
            items.add(items.isEmpty() ? GearItems.rings().get(boss).get() : ModItems.echo(boss).get());
        }
        return items.subList(0, 8);
    }

    private static ResonancePedestalBlockEntity pedestal(BlockPos p) {
        return (ResonancePedestalBlockEntity) level().m_7702_(p);
    }

    /**
     * Polls every pedestal each tick for up to 200 ticks and returns the first detuned one; if
     * none detunes, the test fails.
     */
    private static BlockPos waitForDetune(List<BlockPos> pedestals) {
        for (int t = 0; t < 200; t++) {
            ticks(1);
            for (BlockPos p : pedestals) {
                if (pedestal(p).isDetuned()) return p;
            }
        }
        throw new AssertionError("no pedestal detuned");
    }

    @Test
    void heartStartsTheRitualAndTheChordSummonsTheDissonance() {
        BlockPos c = new BlockPos(11300, 100, 300);
        List<BlockPos> pedestals = altar(c, chord());
        BeaconControllerBlockEntity be = (BeaconControllerBlockEntity) level().m_7702_(c);
        // Calibration 4 is the level the ritual accepts; the refusal test shows that 3 is refused.
        be.adminSetCalibrated(4);
        Attunement.set(dev(), ResonanceConfig.RITUAL_MIN_ATTUNEMENT.get());
        assertFalse(pedestal(pedestals.get(0)).isEmpty(), "Dev put the ring on the first pedestal");

        hold(new ItemStack(ModItems.RESONANCE_HEART.get()));
        messages();
        useOn(c);
        assertTrue(dev().m_21205_().m_41619_(), "the heart is consumed");
        assertTrue(BeaconTest.said().contains("Ритуал Созвучия начат"));
        for (BlockPos p : pedestals) assertEquals(c, pedestal(p).lockedBy());
        assertTrue(StageBridge.has(dev(), "resonance_ritual_started"));

        BlockPos detuned = waitForDetune(pedestals);
        hold(new ItemStack(ModItems.TUNING_FORK.get()));
        useOn(detuned);
        assertFalse(pedestal(detuned).isDetuned(), "the fork retunes the pedestal");
        assertTrue(BeaconTest.said().contains("Подстроено."));

        // 100 ticks for the five tuning seconds, plus 125 more for the chord and the summon to
        // complete.
        ticks(20 * 5 + 60 + 60 + 5);
        String out = BeaconTest.said();
        assertTrue(out.contains("Аккорд взят!") && out.contains("ДИССОНАНС ЯВИЛСЯ"), out);
        assertTrue(StageBridge.has(dev(), "resonance_chord"));
        LocalFightData data = LocalFightData.get(game().server());
        // The fight is looked up within 8 blocks of the controller, and its boss must be anchored
        // at the controller.
        LocalFightData.Fight fight = data.near(level().m_46472_(), c, 8);
        assertEquals(LocalFightData.Kind.DISSONANCE, fight.kind);
        DissonanceEntity boss = (DissonanceEntity) level().m_8791_(fight.bossId);
        assertEquals(c, boss.anchor());
        for (BlockPos p : pedestals) {
            assertTrue(pedestal(p).isEmpty() && !pedestal(p).isLocked(), "the Echoes went into the chord");
        }
        assertFalse(be.ritual().active);
        // Removes the boss and the fight record so later tests do not find a fight nearby.
        boss.cleanup(level());
        boss.m_146870_();
        data.remove(fight.id);
    }

    @Test
    void refusalsSayWhyAndAnUnretunedPedestalFailsTheRitual() {
        BlockPos c = new BlockPos(11300, 100, 700);
        List<Item> items = new ArrayList<>(chord());
        // The last slot repeats the second Echo: eight Echoes, seven different, matching the
        // counts in the third refusal.
        items.set(7, items.get(1));
        List<BlockPos> pedestals = altar(c, items);
        BeaconControllerBlockEntity be = (BeaconControllerBlockEntity) level().m_7702_(c);
        be.adminSetCalibrated(3);
        Attunement.set(dev(), ResonanceConfig.RITUAL_MIN_ATTUNEMENT.get() - 1);
        ItemStack heart = new ItemStack(ModItems.RESONANCE_HEART.get());

        // Each refusal removes one failing condition after it is reported: calibration 3 first,
        // then attunement one below the minimum, then the duplicate Echo.
        assertHeartRefused(c, heart, "звучит только на Маяке IV «Венец»");
        be.adminSetCalibrated(4);
        assertHeartRefused(c, heart, "Сердце не отзывается: нужна Настройка VII");
        Attunement.set(dev(), ResonanceConfig.RITUAL_MIN_ATTUNEMENT.get());
        assertHeartRefused(c, heart, "Сейчас: Отзвуков 8, разных 7");

        // Dev takes the duplicate back and puts the missing Echo on.
        hold(ItemStack.f_41583_);
        useOn(pedestals.get(7));
        assertEquals(items.get(1), dev().m_21205_().m_41720_());
        hold(new ItemStack(chord().get(7)));
        useOn(pedestals.get(7));

        LocalFightData data = LocalFightData.get(game().server());
        // A fight 20 blocks from the controller is enough to refuse the heart.
        LocalFightData.Fight near = new LocalFightData.Fight();
        near.dimension = level().m_46472_();
        near.pos = c.m_7918_(20, 0, 0);
        data.add(near);
        assertHeartRefused(c, heart, "Рядом уже идёт бой");
        data.remove(near.id);

        // A detune window of 2 seconds; the wait below of 2 * 20 + 2 ticks outlasts it by two
        // ticks.
        ResonanceConfig.RITUAL_DETUNE_WINDOW.set(2);
        hold(heart.m_41777_());
        useOn(c);
        assertTrue(be.ritual().active);
        hold(heart.m_41777_());
        assertHeartRefused(c, dev().m_21205_(), "Ритуал уже звучит.");
        hold(ItemStack.f_41583_);
        // An empty hand on a locked pedestal takes nothing off it.
        useOn(pedestals.get(0));
        assertTrue(BeaconTest.said().contains("Пьедестал заперт ритуалом."));
        assertTrue(dev().m_21205_().m_41619_() && !pedestal(pedestals.get(0)).isEmpty());

        // Heart count before the failure, to show the heart is returned to the inventory.
        int hearts = dev().m_150109_().m_18947_(ModItems.RESONANCE_HEART.get());
        waitForDetune(pedestals);
        ticks(2 * 20 + 2);
        assertTrue(BeaconTest.said().contains("Ритуал сорван: пьедестал так и остался расстроенным"));
        assertFalse(be.ritual().active);
        assertEquals(hearts + 1, dev().m_150109_().m_18947_(ModItems.RESONANCE_HEART.get()), "the heart comes back");
        for (BlockPos p : pedestals) {
            assertFalse(pedestal(p).isLocked() || pedestal(p).isDetuned() || pedestal(p).isEmpty());
        }
        // Takes hearts and any item that bossOf maps to a boss out of Dev's inventory, leaving no
        // ritual items for other tests.
        for (int i = 0; i < dev().m_150109_().m_6643_(); i++) {
            ItemStack s = dev().m_150109_().m_8020_(i);
            if (s.m_150930_(ModItems.RESONANCE_HEART.get()) || ResonancePedestalBlock.bossOf(s) != null) {
                dev().m_150109_().m_6836_(i, ItemStack.f_41583_);
            }
        }
    }

    /**
     * Tries the heart on the controller and expects the given reason in chat, with the held stack
     * still at one item.
     */
    private static void assertHeartRefused(BlockPos c, ItemStack heart, String why) {
        hold(heart);
        messages();
        useOn(c);
        String out = BeaconTest.said();
        assertTrue(out.contains(why), out);
        assertEquals(1, dev().m_21205_().m_41613_(), "a refused ritual keeps the heart");
    }
}
