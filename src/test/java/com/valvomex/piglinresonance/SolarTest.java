/*
 * Places solar resonators in the level that every test reaches through GameBoot, advances game
 * ticks, and reads back what the resonators produced. The readings are current(), the sky case in
 * data slot 7, and the FE held by a neighbour or by the item in the charge bay. clearNoon and
 * clearMorning pass fixed values to the same two level calls before and after every test. Each
 * test therefore starts from one sky setting and leaves another behind. BATTERY is an ordinary
 * item given an energy capability, so the resonator's bay has something to fill.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.valvomex.piglinresonance.client.SolarScreen;
import com.valvomex.piglinresonance.energy.SolarMenu;
import com.valvomex.piglinresonance.energy.SolarResonatorBlockEntity;
import com.valvomex.piglinresonance.registry.EnergyBlocks;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.world.Underside;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Solar resonators: output by tier and sky, FE to every side but up and into the items in their bays. */
class SolarTest {
    /** Another mod's battery: an item holding 100k FE. */
    static final Item BATTERY = new Item(new Item.Properties()) {
        @Override
        public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) {
            // The storage is built once per initCapabilities call and captured by the provider.
            // Every later query on that provider reaches the same 100,000 FE store, so charge read
            // twice is the same charge.
            LazyOptional<EnergyStorage> energy = LazyOptional.of(() -> new EnergyStorage(100_000));
            return new ICapabilityProvider() {
                @Override
                public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                    // Only the energy capability is exposed, on any side. Every other capability
                    // gets an empty optional.
                    return cap == ForgeCapabilities.ENERGY ? energy.cast() : LazyOptional.empty();
                }
            };
        }
    };

    /**
     * Runs before each test. These 6000 and 100_000 arguments are the setting under which the tier
     * IV resonator gives its full 4000 FE/t after one tick.
     */
    @BeforeEach
    void clearNoon() {
        level().m_8615_(6000);
        level().m_8606_(100_000, 0, false, false);
    }

    /**
     * Runs after each test and passes 1000 and zeros to the same two calls, so the level is not
     * left in this class's setting.
     */
    @AfterEach
    void clearMorning() {
        level().m_8615_(1000);
        level().m_8606_(0, 0, false, false);
    }

    /**
     * Hands the block entity at pos to GeneratorTest.stored, which returns the FE it holds. It is
     * used to see what the resonator pushed into a neighbour.
     */
    static int stored(BlockPos pos) {
        return GeneratorTest.stored(level().m_7702_(pos));
    }

    /** A tier II resonator makes 96 FE/t at clear noon: into a battery in a bay, then into the machine beside it, never up. */
    @Test
    void resonatorChargesItsBayThenFeedsEverySideButUp() {
        // SOLARS index 1 is the tier the test comment calls II. Its 96 FE/t is the rate every
        // energy figure below multiplies.
        SolarResonatorBlockEntity be = MachineTest.place(EnergyBlocks.SOLARS.get(1).get(), 12302, 12002);
        BlockPos pos = be.m_58899_();
        // The battery goes into inventory slot 1, which is the slot the menu index below points
        // at.
        dev().m_150109_().m_6836_(1, new ItemStack(BATTERY));
        ticks(1);
        // An empty hand, so the use on the resonator goes to the block and opens its screen.
        hold(ItemStack.f_41583_);
        useOn(pos);
        assertInstanceOf(SolarScreen.class, screen());
        String text = String.join(" ", screenText());
        // The screen text is in the game's Russian strings: the rate "96 FE/т" and the label for a
        // clear sky at full output.
        assertTrue(text.contains("96 FE/т") && text.contains("Ясно, полная выработка"), text);
        AbstractContainerMenu menu = dev().f_36096_;
        // If a menu has N slots with the player's hotbar last, index N - 9 + 1 is hotbar slot 1,
        // where the battery was put. The assertion below shows m_7648_ on it lands the battery in
        // the resonator's charge slot 0.
        menu.m_7648_(dev(), menu.f_38839_.size() - 9 + 1);
        Minecraft.m_91087_().f_91074_.m_6915_();
        ItemStack battery = be.charge().getStackInSlot(0);
        assertTrue(battery.m_150930_(BATTERY));

        ticks(20);
        // 96 × 21 = 2016 FE: the tick run before the battery went in plus these twenty. Energy
        // made while the bay was empty still reaches the battery.
        assertEquals(96 * 21, battery.getCapability(ForgeCapabilities.ENERGY).orElse(null).getEnergyStored());
        level().m_7731_(pos.m_7918_(1, 0, 0), ModBlocks.RESONANCE_CRUSHER.get().m_49966_(), 3);
        level().m_7731_(pos.m_7494_(), ModBlocks.RESONANCE_CRUSHER.get().m_49966_(), 3);
        // After 19 more ticks the machine at +x holds 96 × 19 = 1824 FE and the one on top holds
        // none. Output goes sideways, never up.
        ticks(19);
        assertEquals(96 * 19, stored(pos.m_7918_(1, 0, 0)));
        assertEquals(0, stored(pos.m_7494_()));
        ticks(1);
        // Output is recomputed every 20 ticks counting from the first, here at ticks 1, 21 and 41.
        // The block put on top after tick 21 therefore only counts as a roof on tick 41, one tick
        // after the side check.
        assertEquals(0, be.current(), "the machine on top roofs the resonator");
        // The battery gained nothing while the side machine was there, so it still holds its 2016
        // FE.
        assertEquals(96 * 21, battery.getCapability(ForgeCapabilities.ENERGY).orElse(null).getEnergyStored());
    }

    /** Tier IV (4000 FE/t): rain 60%, a storm 30%, night and a roof nothing, the Underside half, recomputed each second. */
    @Test
    void skyDecidesTheOutput() {
        // SOLARS index 3 is the 4000 FE/t tier. The figures below are rain 2400 = 60%, storm 1200
        // = 30% and the Underside 2000 = half.
        SolarResonatorBlockEntity be = MachineTest.place(EnergyBlocks.SOLARS.get(3).get(), 12312, 12002);
        BlockPos pos = be.m_58899_();
        ticks(1);
        assertEquals(4000, be.current());
        // The weather changes after the tick-1 computation. Nineteen ticks reach tick 20 with
        // output still 4000, and the next tick, 21, is the recompute that gives 2400.
        level().m_8606_(0, 100_000, true, false);
        ticks(19);
        assertEquals(4000, be.current());
        ticks(1);
        assertEquals(2400, be.current());
        // Data slot 7 holds the sky case as a SolarMenu.Sky ordinal.
        assertEquals(SolarMenu.Sky.RAIN.ordinal(), be.data.m_6413_(7));
        level().m_8606_(0, 100_000, true, true);
        ticks(20);
        assertEquals(1200, be.current());
        assertEquals(SolarMenu.Sky.STORM.ordinal(), be.data.m_6413_(7));
        level().m_8606_(100_000, 0, false, false);
        level().m_8615_(18000);
        ticks(20);
        assertEquals(0, be.current());
        assertEquals(SolarMenu.Sky.NIGHT.ordinal(), be.data.m_6413_(7));
        level().m_8615_(6000);
        // A stone block three above the resonator counts as a roof. Air placed there two steps
        // later restores 4000 within one 20-tick recompute.
        level().m_7731_(pos.m_6630_(3), Blocks.f_50069_.m_49966_(), 3);
        ticks(20);
        assertEquals(0, be.current());
        assertEquals(SolarMenu.Sky.ROOFED.ordinal(), be.data.m_6413_(7));
        level().m_7731_(pos.m_6630_(3), Blocks.f_50016_.m_49966_(), 3);
        ticks(20);
        assertEquals(4000, be.current());

        // The Underside is a separate ServerLevel. Setting the tier IV block state there creates
        // the block entity that the cast below reads, and one tick gives its first output.
        ServerLevel underside = game().server().m_129880_(Underside.LEVEL);
        BlockPos there = new BlockPos(12312, 100, 12012);
        underside.m_7731_(there, EnergyBlocks.SOLARS.get(3).get().m_49966_(), 3);
        ticks(1);
        SolarResonatorBlockEntity below = (SolarResonatorBlockEntity) underside.m_7702_(there);
        assertEquals(2000, below.current());
        assertEquals(SolarMenu.Sky.UNDERSIDE.ordinal(), below.data.m_6413_(7));
        // The Underside resonator is removed again, so it is not left running in that level.
        underside.m_7731_(there, Blocks.f_50016_.m_49966_(), 3);
    }
}
