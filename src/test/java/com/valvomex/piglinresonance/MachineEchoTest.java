package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.valvomex.piglinresonance.echo.DrillPools;
import com.valvomex.piglinresonance.echo.EchoPools;
import com.valvomex.piglinresonance.echo.EchoRecorderItem;
import com.valvomex.piglinresonance.machine.ResonanceMachineBlockEntity;
import com.valvomex.piglinresonance.machine.ResonanceMachineBlockEntity.Status;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.world.ResonanceWorldData;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Echo Player plays a recorded mob's pool; the Echo Drill rolls its owner's beacon tier pool. */
class MachineEchoTest {
    @BeforeAll
    static void boot() {
        game();
    }

    /**
     * A zombie record at 16 kills (tier I), a bucket of essence and eight speed cards: each run takes
     * 250 mB and 20 ticks, yields an item of the zombie's pool, and every fourth run adds a kill.
     */
    @Test
    void echoPlayerPlaysZombieLootAndLearns() {
        ResonanceMachineBlockEntity be = MachineTest.place(ModBlocks.ECHO_PLAYER.get(), 12042, 12002);
        ItemStack disc = new ItemStack(ModItems.ECHO_RECORDER.get());
        // Recording exactly threshold(1) kills puts the record at tier I.
        for (int i = 0; i < EchoRecorderItem.threshold(1); i++) EchoRecorderItem.record(disc, EntityType.f_20501_);
        assertEquals(1, EchoRecorderItem.tier(disc));
        MachineTest.pipe(be).insertItem(0, disc, false);
        be.inventory().setStackInSlot(2, new ItemStack(ModItems.SPEED_UPGRADE.get(), 8));
        hold(new ItemStack(ModFluids.ESSENCE.bucket.get()));
        // The bucket fills the input tank to 1000 mB before any power is given.
        useOn(be.m_58899_());
        assertEquals(1000, be.tankInFluid().getAmount());
        MachineTest.power(be, 4_000_000);

        // 1000 mB / 250 mB = 4 runs, and 4 × 20 ticks = 80 ticks, which empties the tank.
        ticks(80);
        assertTrue(be.tankInFluid().isEmpty());
        ItemStack record = be.inventory().getStackInSlot(0);
        assertTrue(record.m_150930_(ModItems.ECHO_RECORDER.get()));
        // Four runs add one kill, so the count ends one past the threshold.
        assertEquals(EchoRecorderItem.threshold(1) + 1, EchoRecorderItem.kills(record));
        ItemStack loot = MachineTest.output(be);
        assertTrue(pool(EchoPools.get(new ResourceLocation("minecraft", "zombie"))).contains(loot.m_41720_()), loot.toString());
        // With the tank empty, the next run cannot start.
        ticks(5);
        assertEquals(Status.NO_FLUID, MachineTest.status(be));
    }

    static List<Item> pool(EchoPools.Pool pool) {
        return pool.entries().stream().map(EchoPools.Entry::item).toList();
    }

    /** The drill stands idle until its owner's team has a calibrated beacon, then rolls that tier's pool. */
    @Test
    void echoDrillNeedsTheTeamBeaconAndDrillsItsTier() {
        ResonanceMachineBlockEntity be = MachineTest.place(ModBlocks.ECHO_DRILL.get(), 12052, 12002);
        be.inventory().setStackInSlot(2, new ItemStack(ModItems.SPEED_UPGRADE.get(), 8));
        MachineTest.power(be, 20_000_000);
        UUID owner = UUID.randomUUID(); // a player without a team: his own id is his team
        be.setOwner(owner);
        // Before any calibration the drill reports NO_BEACON, and its screen says so.
        ticks(1);
        assertEquals(Status.NO_BEACON, MachineTest.status(be));
        String text = MachineTest.open(be.m_58899_());
        assertTrue(text.contains("Нужен откалиброванный Маяк команды"), text);

        // Calibrating at tier IV for the owner's own id counts as his team's beacon; the 100 ticks
        // give the drill time to notice.
        ResonanceWorldData.get(game().server()).noteCalibrated(owner, 4, level().m_46472_(), be.m_58899_());
        ticks(100);
        assertNotEquals(Status.NO_BEACON, MachineTest.status(be));
        // tier IV: 400 * 0.75^3 = 168 ticks, cut by eight speed cards to 17
        assertEquals(17, be.data.m_6413_(1));
        // 17 ticks finish exactly one run.
        ticks(17);
        assertTrue(pool(DrillPools.forTier(4)).contains(MachineTest.output(be).m_41720_()), MachineTest.output(be).toString());

        ticks(5);
        int progress = be.data.m_6413_(0);
        // The efficiency card goes into slot 1 while a run is in progress.
        be.inventory().setStackInSlot(1, new ItemStack(ModItems.EFFICIENCY_UPGRADE.get()));
        ticks(1);
        assertEquals(progress + 1, be.data.m_6413_(0), "a card put in mid-run keeps the run's progress");
    }
}
