/*
 * Drives the resonance machines as a player would. Each test lays a stone floor, has Dev place a
 * machine, then fills it by bucket, by shift-click or through the item handler on its down face,
 * charges it through the energy capability on its west face, and advances server ticks to check
 * progress, tanks, output and status. The static helpers are shared with other tests in the
 * package, and Jar is a bare Source holder that a machine draws from when it sits nearby. Status
 * is decoded from the machine's synced data.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.hollingsworth.arsnouveau.api.source.ISourceTile;
import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.client.MachineScreen;
import com.valvomex.piglinresonance.machine.ResonanceMachineBlockEntity;
import com.valvomex.piglinresonance.machine.ResonanceMachineBlockEntity.Status;
import com.valvomex.piglinresonance.path.ClassService;
import com.valvomex.piglinresonance.path.PlayerClass;
import com.valvomex.piglinresonance.registry.ModBlockEntities;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The machines: placed, fed and opened by Dev, worked by server ticks, piped in and out. */
class MachineTest {
    @BeforeAll
    static void boot() {
        game();
    }

    /** Dev stands on a stone floor at (x, 64, z) and places the block just in front of him. */
    @SuppressWarnings("unchecked")
    static <T extends BlockEntity> T place(Block machine, int x, int z) {
        // A 7x7 stone floor at y 64 replaces whatever was there and gives the placement a surface.
        for (int dx = -3; dx <= 3; dx++)
            for (int dz = -3; dz <= 3; dz++) level().m_7731_(new BlockPos(x + dx, 64, z + dz), Blocks.f_50069_.m_49966_(), 3);
        // Dev stands at the centre of column x, one and a half blocks north of the target; yaw 0
        // faces south, toward +z, so he looks at it.
        dev().m_6021_(x + 0.5, 65, z - 1.5);
        dev().m_146922_(0);
        hold(new ItemStack(machine));
        // Using the floor block at y 64 places the machine on top at y 65, where its block entity
        // is read back.
        useOn(new BlockPos(x, 64, z));
        // The cast is unchecked, so a block entity of another type fails only at the caller's
        // assignment.
        return (T) level().m_7702_(new BlockPos(x, 65, z));
    }

    static Item item(String name) {
        return ForgeRegistries.ITEMS.getValue(PiglinResonance.id(name));
    }

    static IItemHandler pipe(BlockEntity be) {
        // Items go in and out through the down face; orElse(null) yields null when the capability
        // is absent.
        return be.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElse(null);
    }

    static void power(BlockEntity be, int fe) {
        // Asserts that the whole amount was accepted, so a buffer too small to take fe fails the
        // test instead of leaving the machine underpowered.
        assertEquals(fe, be.getCapability(ForgeCapabilities.ENERGY, Direction.WEST).orElse(null).receiveEnergy(fe, false));
    }

    static Status status(ResonanceMachineBlockEntity be) {
        // Data index 10 carries the status ordinal, so it must stay in step with the declaration
        // order of Status.
        return Status.values()[be.data.m_6413_(10)];
    }

    static ItemStack output(ResonanceMachineBlockEntity be) {
        return be.inventory().getStackInSlot(be.kind().outputSlot());
    }

    /** Dev right-clicks the block with an empty hand; returns the text of the screen that opens, then closes it. */
    static String open(BlockPos pos) {
        hold(ItemStack.f_41583_);
        useOn(pos);
        // The screen's lines are joined with spaces, so a phrase can be searched as one string.
        String text = String.join(" ", screenText());
        Minecraft.m_91087_().f_91074_.m_6915_();
        return text;
    }

    @Test
    void crystallizerTurnsABucketOfEssenceIntoCrystals() {
        ResonanceMachineBlockEntity be = place(ModBlocks.CRYSTALLIZER.get(), 12002, 12002);
        BlockPos pos = be.m_58899_();
        hold(new ItemStack(ModFluids.ESSENCE.bucket.get()));
        useOn(pos);
        // A bucket holds 1000 mB.
        assertEquals(1000, be.tankInFluid().getAmount());
        assertTrue(dev().m_21205_().m_150930_(Items.f_42446_));
        assertNull(screen(), "a bucket fills the tank instead of opening the screen");
        power(be, 100_000);

        // After 159 ticks the output is still empty; the run ends on tick 160 with two crystals
        // and has used 500 of the 1000 mB.
        ticks(159);
        assertTrue(output(be).m_41619_());
        ticks(1);
        assertTrue(output(be).m_150930_(ModItems.ESSENCE_CRYSTAL.get()) && output(be).m_41613_() == 2, output(be).toString());
        assertEquals(500, be.tankInFluid().getAmount());

        hold(ItemStack.f_41583_);
        useOn(pos);
        assertInstanceOf(MachineScreen.class, screen());
        assertTrue(screenText().contains("Работает · 25 FE/т"), screenText().toString());
        Minecraft.m_91087_().f_91074_.m_6915_();

        // Pipes may pull from the output slot, here both crystals.
        ItemStack taken = pipe(be).extractItem(be.kind().outputSlot(), 64, false);
        assertEquals(2, taken.m_41613_());
        assertTrue(output(be).m_41619_());
    }

    /**
     * Cards shift-clicked into the upgrade slots: eight speed cards cut the extractor's 100 ticks to 10
     * and raise its energy 1.5^8 times, two efficiency cards take 15% each off that; a bucket drains
     * the output tank; pipes reach only the input slot, the output, and never the upgrades.
     */
    @Test
    void extractorRunsOnCardsAndItsTankFillsABucket() {
        ResonanceMachineBlockEntity be = place(ModBlocks.ESSENCE_EXTRACTOR.get(), 12012, 12002);
        BlockPos pos = be.m_58899_();
        dev().m_150109_().m_6836_(1, new ItemStack(item("echolite_shard"), 10));
        dev().m_150109_().m_6836_(2, new ItemStack(ModItems.SPEED_UPGRADE.get(), 8));
        dev().m_150109_().m_6836_(3, new ItemStack(ModItems.EFFICIENCY_UPGRADE.get(), 2));
        hold(ItemStack.f_41583_);
        useOn(pos);
        AbstractContainerMenu menu = dev().f_36096_;
        // The player's hotbar is the menu's last nine slots, so hotbar + i is hotbar slot i.
        int hotbar = menu.f_38839_.size() - 9;
        // Shift-clicking hotbar slots 1 to 3 sends the shards to input slot 0 and the cards to
        // upgrade slots 2 and 3.
        for (int i = 1; i <= 3; i++) menu.m_7648_(dev(), hotbar + i);
        Minecraft.m_91087_().f_91074_.m_6915_();
        assertEquals(10, be.inventory().getStackInSlot(0).m_41613_());
        assertTrue(be.inventory().getStackInSlot(2).m_150930_(ModItems.SPEED_UPGRADE.get()));
        assertTrue(be.inventory().getStackInSlot(3).m_150930_(ModItems.EFFICIENCY_UPGRADE.get()));

        // 200000 FE covers all five runs: 2000 * 1.5^8 * 0.85^2 / 10 = 3703.4 rounds up to 3704
        // FE/t, and 50 ticks take 185200.
        power(be, 200_000);
        // Each run turns two shards into 200 mB in 10 ticks, so 10 shards make five runs: 800 mB
        // after 49 ticks, and 1000 mB with the input gone after 50.
        ticks(49);
        assertEquals(800, be.tankOutFluid().getAmount());
        ticks(1);
        assertEquals(1000, be.tankOutFluid().getAmount());
        assertTrue(be.inventory().getStackInSlot(0).m_41619_());
        // ceil(2000 * 1.5^8 * 0.85^2 / 10) FE per tick, 50 ticks
        assertEquals(200_000 - 3704 * 50, be.getCapability(ForgeCapabilities.ENERGY).orElse(null).getEnergyStored());

        // An empty bucket used on the machine takes the whole 1000 mB from the output tank.
        hold(new ItemStack(Items.f_42446_));
        useOn(pos);
        assertTrue(dev().m_21205_().m_150930_(ModFluids.ESSENCE.bucket.get()));
        assertTrue(be.tankOutFluid().isEmpty());

        IItemHandler pipe = pipe(be);
        // Only two slots face the pipe: index 0 is the input and 1 the output; the upgrade slots
        // are not reachable.
        assertEquals(2, pipe.getSlots());
        ItemStack shard = new ItemStack(item("echolite_shard"));
        assertFalse(pipe.insertItem(1, shard, false).m_41619_(), "the output is no storage");
        assertTrue(pipe.insertItem(0, shard, false).m_41619_());
        assertTrue(pipe.extractItem(0, 1, false).m_41619_(), "inputs leave only through recipes");
        IFluidHandler tank = be.getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.UP).orElse(null);
        // The extractor takes no fluid through its top face.
        assertEquals(0, tank.fill(new FluidStack(ModFluids.ESSENCE.source.get(), 100), IFluidHandler.FluidAction.EXECUTE));
    }

    /** An Ars source jar: a block entity that holds Source. */
    static final class Jar extends BlockEntity implements ISourceTile {
        /**
         * Read and written directly by the tests to see how much Source was drawn.
         */
        int source;

        Jar(BlockPos pos, int source) {
            // The machine block entity type and a stone state only satisfy the constructor; the
            // jar is never placed as a block, so tests add it to a chunk by hand.
            super(ModBlockEntities.MACHINE.get(), pos, Blocks.f_50069_.m_49966_());
            this.source = source;
        }

        @Override public int getSource() { return source; }
        @Override public int getMaxSource() { return 10_000; }
        /**
         * Stores the new amount and returns it.
         */
        @Override public int setSource(int s) { return source = s; }
    }

    /**
     * The harmonizer's amplifier casing wants beacon tier II, 200 Source and 60k FE over 240 ticks: it
     * waits for each in turn, pauses on redstone, takes the Mystic's 15% off the Source, and stops when
     * another result fills the output.
     */
    @Test
    void harmonizerWaitsForBeaconSourceEnergyAndRoom() {
        // Dev's class and attunement are saved so the finally block can restore them for the other
        // tests that share the game.
        PlayerClass wasClass = ClassService.get(dev());
        int wasLevel = Attunement.level(dev());
        try {
            // Dev becomes a Mystic, for the Source discount checked below, at attunement 4.
            assertEquals(1, run("class set Dev mystic"));
            assertEquals(4, run("resonance attune Dev 4"));
            int x = 12100, z = 12002;
            ResonanceMachineBlockEntity be = place(ModBlocks.HARMONIZER.get(), x, z);
            BlockPos pos = be.m_58899_();
            IItemHandler pipe = pipe(be);
            pipe.insertItem(0, new ItemStack(item("harmonic_casing")), false);
            pipe.insertItem(1, new ItemStack(ModItems.CONSONANCE_CRYSTAL.get()), false);
            ticks(1);
            assertEquals(Status.NO_BEACON, status(be));
            assertTrue(open(pos).contains("Нужен Маяк, ярус II, в 16 блоках"));
            level().m_7731_(pos.m_7918_(24, 0, 0), ModBlocks.BEACON_CONTROLLER.get().m_49966_(), 3);
            // The beacon 24 blocks east is set to tier 2 by command, but it lies beyond the
            // 16-block reach.
            assertEquals(1, run("resonance beacon " + (x + 24) + " 65 " + z + " 2"));
            ticks(100);
            assertEquals(Status.NO_BEACON, status(be), "a beacon 24 blocks away is out of reach");

            level().m_7731_(pos.m_7918_(3, 0, 0), ModBlocks.BEACON_CONTROLLER.get().m_49966_(), 3);
            // A second beacon 3 blocks east is within reach, so the machine now waits for Source.
            assertEquals(1, run("resonance beacon " + (x + 3) + " 65 " + z + " 2"));
            ticks(100);
            assertEquals(Status.NO_SOURCE, status(be));

            Jar jar = new Jar(pos.m_7918_(-2, 0, 0), 1000);
            jar.m_142339_(level());
            level().m_46745_(jar.m_58899_()).m_142169_(jar);
            ticks(20);
            // 200 * 0.85 = 170, leaving 1000 - 170 = 830 in the jar.
            assertEquals(830, jar.source, "the Mystic pays 170 of 200 Source");
            assertEquals(Status.NO_ENERGY, status(be));
            // 250 FE/t over 240 ticks is exactly the 60000 FE supplied next.
            assertTrue(open(pos).contains("Нет энергии: нужно 250 FE/т"));

            power(be, 60_000);
            ticks(10);
            assertEquals(Status.WORKING, status(be));
            // The block set one east is what makes the machine pause.
            level().m_7731_(pos.m_7918_(1, 0, 0), Blocks.f_50330_.m_49966_(), 3);
            ticks(20);
            assertEquals(Status.PAUSED, status(be));
            // Ten ticks of work were done before the pause.
            assertEquals(10, be.data.m_6413_(0), "progress is kept while paused");
            level().m_7731_(pos.m_7918_(1, 0, 0), Blocks.f_50016_.m_49966_(), 3);
            // 10 + 230 completes the 240-tick run.
            ticks(230);
            assertTrue(output(be).m_150930_(item("amplifier_casing")), output(be).toString());
            assertTrue(pipe.getStackInSlot(0).m_41619_() && pipe.getStackInSlot(1).m_41619_());

            pipe.insertItem(0, new ItemStack(item("resonant_casing")), false);
            pipe.insertItem(1, new ItemStack(item("imbued_resonite_ingot"), 2), false);
            ticks(1);
            // The finished casing still occupies the output, so the next recipe cannot start.
            assertEquals(Status.OUTPUT_FULL, status(be));
            assertFalse(pipe.extractItem(be.kind().outputSlot(), 1, false).m_41619_());
            ticks(1);
            // With the output freed, the next run waits for energy, because the first run spent
            // all 60000 FE (250 * 240).
            assertEquals(Status.NO_ENERGY, status(be));
        } finally {
            // Restores Dev even when an assertion fails.
            ClassService.force(dev(), wasClass);
            Attunement.set(dev(), wasLevel);
        }
    }
}
