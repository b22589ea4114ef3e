/*
 * Works the Crystal Tuner through its client panel. tuner() places one, fills its energy and
 * input, opens its screen and ticks once so a board exists. needleTo presses the arrow buttons,
 * and pressing "Настроить" (Tune) tries to tune at the needle. points() snapshots the board, one
 * point per kind, and freeGround() finds a needle position that matches no kind. Each test uses
 * its own z, and the screen is closed after every test.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.level;
import static com.valvomex.piglinresonance.GameBoot.messages;
import static com.valvomex.piglinresonance.GameBoot.press;
import static com.valvomex.piglinresonance.GameBoot.screen;
import static com.valvomex.piglinresonance.GameBoot.screenText;
import static com.valvomex.piglinresonance.GameBoot.ticks;
import static com.valvomex.piglinresonance.GameBoot.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import com.valvomex.piglinresonance.client.tech.CrystalTunerScreen;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.TechBlocks;
import com.valvomex.piglinresonance.tech.CrystalTunerBlockEntity;
import com.valvomex.piglinresonance.tech.CrystalTunerBlockEntity.Result;
import com.valvomex.piglinresonance.tech.TunedKind;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The Crystal Tuner: its panel moves the needle onto a kind's point and tunes an essence crystal into it. */
class TunerTest {

    private static final int X = 13000;

    /**
     * Dev places a tuner at (X, 65, z), a cable feeds it {@code fe} and a hopper 4 essence crystals;
     * Dev opens its panel and the board rolls. Returns the tuner.
     */
    static CrystalTunerBlockEntity tuner(int z, int fe) {
        dev().m_6021_(X + 0.5, 65, z + 2.5);
        BlockPos pos = RelayTest.place(new ItemStack(TechBlocks.CRYSTAL_TUNER_ITEM.get()), X, z);
        CrystalTunerBlockEntity be = (CrystalTunerBlockEntity) level().m_7702_(pos);
        be.getCapability(ForgeCapabilities.ENERGY).ifPresent(e -> {
            // receiveEnergy returns how much it took, which may be less than offered. The loop
            // keeps offering the remainder until all of fe is in, and with fe 0 it offers nothing.
            for (int left = fe; left > 0; ) left -= e.receiveEnergy(left, false);
        });
        be.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(h ->
                h.insertItem(CrystalTunerBlockEntity.SLOT_INPUT, new ItemStack(ModItems.ESSENCE_CRYSTAL.get(), 4), false));
        useOn(pos);
        // One tick after opening the panel, the board has rolled and its points can be read.
        ticks(1);
        return be;
    }

    /** Presses the panel's arrows until the needle stands on {@code target}. */
    static void needleTo(CrystalTunerBlockEntity be, int target) {
        // Double arrows are chosen while the distance is 10 or more, single ones below that. From
        // needle 3 to 27, d = 24 picks », and › takes over once the distance drops under 10. The
        // loop stops after 40 presses at most, and the assertion fails if the needle has not
        // arrived.
        for (int i = 0; i < 40 && be.needle() != target; i++) {
            int d = target - be.needle();
            press(Math.abs(d) >= 10 ? (d > 0 ? "»" : "«") : (d > 0 ? "›" : "‹"));
        }
        assertEquals(target, be.needle());
    }

    static int freeGround(CrystalTunerBlockEntity be) {
        // Scans x upward from 0 and returns the first spot farther than TOLERANCE from every
        // kind's point. With TOLERANCE 2 and points at 1 and 6, x 0 to 3 are near 1 and 4 to 8 are
        // near 6, so 9 is returned.
        for (int x = 0; ; x++) {
            final int at = x;
            boolean clear = true;
            for (TunedKind k : TunedKind.values()) clear &= Math.abs(be.point(k) - at) > CrystalTunerBlockEntity.TOLERANCE;
            if (clear) return x;
        }
    }

    @AfterEach
    void closeScreen() {
        // Closes the client screen only when one is open, so tests that end without a screen do
        // not fail here.
        if (screen() != null) Minecraft.m_91087_().f_91074_.m_6915_();
    }

    @Test
    void tuneOnAPointTurnsACrystalIntoThatKind() {
        CrystalTunerBlockEntity be = tuner(0, 100_000);
        assertInstanceOf(CrystalTunerScreen.class, screen());
        needleTo(be, be.point(TunedKind.CALM));
        press("Настроить");

        ItemStack out = be.inventory().getStackInSlot(CrystalTunerBlockEntity.SLOT_OUTPUT);
        // A hit puts exactly one CALM crystal in the output and takes one of the four from the
        // input.
        assertTrue(out.m_150930_(TechBlocks.tuned(TunedKind.CALM)) && out.m_41613_() == 1, out.toString());
        assertEquals(3, be.inventory().getStackInSlot(CrystalTunerBlockEntity.SLOT_INPUT).m_41613_());
        // The hit charges TUNE_COST from the 100,000 FE.
        assertEquals(100_000 - CrystalTunerBlockEntity.TUNE_COST, be.energy().getEnergyStored());
        // One tick lets the result reach the screen before its text is read.
        ticks(1);
        assertTrue(screenText().contains("Настроено!"));
    }

    /** A miss costs 10,000 FE and a new board; another kind in the output and a short buffer refuse. */
    @Test
    void missesAndRefusals() {
        CrystalTunerBlockEntity be = tuner(10, 100_000);
        // The board is copied before the miss so it can be compared with the board rolled
        // afterwards.
        int[] board = points(be);
        needleTo(be, freeGround(be));
        // Drains earlier messages, so the list after the press holds only the miss message.
        messages();
        press("Настроить");
        assertEquals(Result.MISS, be.result());
        // A miss charges MISS_COST instead of TUNE_COST.
        assertEquals(100_000 - CrystalTunerBlockEntity.MISS_COST, be.energy().getEnergyStored());
        assertFalse(Arrays.equals(board, points(be)), "a fresh board");
        assertEquals(List.of("Промах: стрелка мимо ноты."), messages());

        // A FEAR hit puts one fear crystal in the output. The LIGHT hit after it is refused with
        // OUTPUT_FULL because the output holds another kind, and the input keeps its 3.
        needleTo(be, be.point(TunedKind.FEAR));
        press("Настроить");
        needleTo(be, be.point(TunedKind.LIGHT));
        press("Настроить");
        assertEquals(Result.OUTPUT_FULL, be.result(), "the output holds fear");
        assertEquals(3, be.inventory().getStackInSlot(CrystalTunerBlockEntity.SLOT_INPUT).m_41613_(), "nothing used");
        ticks(1);
        assertTrue(screenText().contains("Выход заполнен."));

        // Takes up to 64 from the input, which removes all three left. The next FEAR hit then
        // leaves the output at one crystal.
        be.inventory().extractItem(CrystalTunerBlockEntity.SLOT_INPUT, 64, false);
        needleTo(be, be.point(TunedKind.FEAR));
        press("Настроить");
        assertEquals(1, be.inventory().getStackInSlot(CrystalTunerBlockEntity.SLOT_OUTPUT).m_41613_(),
                "the crystals taken out before the board clears tune nothing");

        // A second tuner at z 20 gets one FE less than TUNE_COST. Its hit returns NO_ENERGY and
        // leaves all four crystals and the energy as they were.
        CrystalTunerBlockEntity poor = tuner(20, CrystalTunerBlockEntity.TUNE_COST - 1);
        needleTo(poor, poor.point(TunedKind.GROWTH));
        press("Настроить");
        assertEquals(Result.NO_ENERGY, poor.result());
        assertEquals(4, poor.inventory().getStackInSlot(CrystalTunerBlockEntity.SLOT_INPUT).m_41613_());
        assertEquals(CrystalTunerBlockEntity.TUNE_COST - 1, poor.energy().getEnergyStored());
    }

    /** With the Auto-Tuner Module and an auto target the tuner walks the needle and tunes by itself. */
    @Test
    void moduleTunesItsTargetByItself() {
        CrystalTunerBlockEntity be = tuner(30, 200_000);
        // The module goes into SLOT_MODULE, and the tick lets the panel show the auto row before
        // its first swatch is pressed by its empty label.
        be.inventory().insertItem(CrystalTunerBlockEntity.SLOT_MODULE, new ItemStack(TechBlocks.AUTO_TUNER_MODULE.get()), false);
        ticks(1);
        press(""); // the first swatch of the auto row: growth
        // 100 auto steps of AUTO_STEP_TICKS plus 10 spare ticks give the tuner time to walk the
        // needle and tune.
        ticks(100 * CrystalTunerBlockEntity.AUTO_STEP_TICKS + 10);
        ItemStack out = be.inventory().getStackInSlot(CrystalTunerBlockEntity.SLOT_OUTPUT);
        assertTrue(out.m_150930_(TechBlocks.tuned(TunedKind.GROWTH)), out.toString());
        // Each auto-tuned crystal costs AUTO_COST. For example, two crystals at 5,000 each must
        // leave 190,000 of the 200,000.
        assertEquals(200_000 - out.m_41613_() * CrystalTunerBlockEntity.AUTO_COST, be.energy().getEnergyStored());
    }

    /**
     * Each point is stored at its kind's ordinal, so two snapshots can be compared with
     * Arrays.equals.
     */
    static int[] points(CrystalTunerBlockEntity be) {
        int[] p = new int[TunedKind.values().length];
        for (TunedKind k : TunedKind.values()) p[k.ordinal()] = be.point(k);
        return p;
    }
}
