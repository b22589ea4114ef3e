/*
 * Places each generator on a stone floor with MachineTest.place, fuels it through its item
 * handler, a bucket, its tank or a Source jar beside it, then advances server ticks and checks the
 * FE it makes, pushes and stores. Energy is read through the Forge energy capability, and the lit
 * state through the block's ACTIVE property. The shared game is started once before all tests, and
 * each test works at its own x coordinate.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.valvomex.piglinresonance.client.GeneratorScreen;
import com.valvomex.piglinresonance.energy.GeneratorBlockEntity;
import com.valvomex.piglinresonance.machine.ResonanceMachineBlock;
import com.valvomex.piglinresonance.registry.EnergyBlocks;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The generators: fuelled, opened and ticked; each pushes its FE into the blocks beside it. */
class GeneratorTest {
    @BeforeAll
    static void boot() {
        game();
    }

    /**
     * Reads FE through the energy capability with no side given; on a block entity without it,
     * orElse yields null and the call throws.
     */
    static int stored(BlockEntity be) {
        return be.getCapability(ForgeCapabilities.ENERGY).orElse(null).getEnergyStored();
    }

    /**
     * Reads ACTIVE from the block state at the entity's position, so it shows what the block
     * displays.
     */
    static boolean active(BlockEntity be) {
        return level().m_8055_(be.m_58899_()).m_61143_(ResonanceMachineBlock.ACTIVE);
    }

    /** A rift shard (40k FE at 200 FE/t) burns for 200 ticks, all of it going into the crusher next door. */
    @Test
    void echoGeneratorBurnsAShardIntoTheMachineBesideIt() {
        GeneratorBlockEntity gen = MachineTest.place(EnergyBlocks.ECHO_GENERATOR.get(), 12202, 12002);
        BlockPos pos = gen.m_58899_();
        // The crusher goes one block east, so every FE the generator makes has a receiver.
        level().m_7731_(pos.m_7918_(1, 0, 0), ModBlocks.RESONANCE_CRUSHER.get().m_49966_(), 3);
        BlockEntity crusher = level().m_7702_(pos.m_7918_(1, 0, 0));
        // The insert hands back a non-fuel item unchanged, so the returned stack is not empty.
        assertFalse(MachineTest.pipe(gen).insertItem(0, new ItemStack(Items.f_42446_), false).m_41619_(), "not a fuel");
        assertTrue(MachineTest.pipe(gen).insertItem(0, new ItemStack(ModItems.RIFT_SHARD.get()), false).m_41619_());

        ticks(10);
        assertTrue(active(gen));
        // 10 ticks at 200 FE/t give 2000 FE; the generator holding 0 shows that each tick's output
        // left in that same tick.
        assertEquals(2000, stored(crusher));
        assertEquals(0, stored(gen));
        // An empty hand makes the use open the generator's screen instead of inserting anything.
        hold(ItemStack.f_41583_);
        useOn(pos);
        assertInstanceOf(GeneratorScreen.class, screen());
        ticks(1);
        assertTrue(screenText().contains("Выработка"), screenText().toString());
        Minecraft.m_91087_().f_91074_.m_6915_();

        // 10 + 1 + 189 makes 200 ticks, the shard's full burn of 40000 / 200.
        ticks(189);
        assertEquals(40_000, stored(crusher));
        // Ten more ticks add nothing once the fuel is spent, and the block goes dark.
        ticks(10);
        assertEquals(40_000, stored(crusher));
        assertFalse(active(gen));
    }

    /** 400 FE/t at 50 FE per Source: 160 Source is pulled from a jar each time the stock runs low. */
    @Test
    void consonanceGeneratorTurnsSourceIntoFe() {
        GeneratorBlockEntity gen = MachineTest.place(EnergyBlocks.CONSONANCE_GENERATOR.get(), 12212, 12002);
        // The jar is two blocks west; it is not placed as a block, so it is given the level and
        // added to its chunk by hand.
        MachineTest.Jar jar = new MachineTest.Jar(gen.m_58899_().m_7918_(-2, 0, 0), 1000);
        jar.m_142339_(level());
        level().m_46745_(jar.m_58899_()).m_142169_(jar);
        ticks(39);
        // By tick 39 one pull of 160 Source has happened (1000 - 160 = 840), worth 160 * 50 = 8000
        // FE.
        assertEquals(840, jar.source);
        assertEquals(8000, stored(gen));
        ticks(1);
        // On tick 40 a second 160 is pulled (840 - 160 = 680), and stored FE rises by one tick's
        // 400.
        assertEquals(680, jar.source);
        assertEquals(8400, stored(gen));
    }

    /**
     * The reactor burns dissonite at 12k FE/t and nothing else; the turbine is filled from a bucket,
     * refuses water, and burns essence at 4 mB (2k FE) and ichor at 4 mB (6k FE) a tick.
     */
    @Test
    void reactorAndTurbineBurnTheirOwnFuels() {
        GeneratorBlockEntity reactor = MachineTest.place(EnergyBlocks.DISSONANCE_REACTOR.get(), 12222, 12002);
        // The reactor refuses the rift shard that the echo generator burns.
        assertFalse(MachineTest.pipe(reactor).insertItem(0, new ItemStack(ModItems.RIFT_SHARD.get()), false).m_41619_());
        MachineTest.pipe(reactor).insertItem(0, new ItemStack(MachineTest.item("dissonite_chunk")), false);
        ticks(2);
        // Two ticks at 12000 FE/t.
        assertEquals(24_000, stored(reactor));

        GeneratorBlockEntity turbine = MachineTest.place(EnergyBlocks.ESSENCE_TURBINE.get(), 12232, 12002);
        IFluidHandler tank = turbine.getCapability(ForgeCapabilities.FLUID_HANDLER).orElse(null);
        // Water is refused outright: fill reports 0 mB taken.
        assertEquals(0, tank.fill(new FluidStack(Fluids.f_76193_, 1000), IFluidHandler.FluidAction.EXECUTE));
        hold(new ItemStack(ModFluids.ESSENCE.bucket.get()));
        useOn(turbine.m_58899_());
        // The essence bucket empties into the tank, leaves an empty bucket in hand and opens no
        // screen.
        assertTrue(dev().m_21205_().m_150930_(Items.f_42446_));
        assertNull(screen());
        ticks(10);
        // 10 ticks at 4 mB take 40 of the bucket's 1000 mB and make 10 * 2000 FE.
        assertEquals(960, turbine.tank().getFluidAmount());
        assertEquals(20_000, stored(turbine));

        // The essence left is drained so the ichor can fill the empty tank.
        turbine.tank().drain(1000, IFluidHandler.FluidAction.EXECUTE);
        assertEquals(1000, tank.fill(new FluidStack(ModFluids.ICHOR.source.get(), 1000), IFluidHandler.FluidAction.EXECUTE));
        ticks(1);
        // One ichor tick adds 6000 FE to the 20000 already stored.
        assertEquals(26_000, stored(turbine));
        assertTrue(active(turbine));
    }
}
