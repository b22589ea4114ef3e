/*
 * Builds a Singing Garden at x 13300 and drives it as a player would. Dev places the controller
 * through RelayTest.place, turf and plants are set directly, crystals go in through the item
 * handler capability and essence is poured from a bucket onto the controller. garden rings the
 * controller with 24 turf cells, and plant fills the cells one above with lamps and then flowers.
 * The tests tick SCAN_TICKS so the garden rescans before its status, kind, flower count and growth
 * time are read. closeScreen closes any screen a right-click opened, so it does not stay open into
 * the next test.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.hold;
import static com.valvomex.piglinresonance.GameBoot.level;
import static com.valvomex.piglinresonance.GameBoot.messages;
import static com.valvomex.piglinresonance.GameBoot.screen;
import static com.valvomex.piglinresonance.GameBoot.screenText;
import static com.valvomex.piglinresonance.GameBoot.ticks;
import static com.valvomex.piglinresonance.GameBoot.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.valvomex.piglinresonance.client.tech.SingingGardenScreen;
import com.valvomex.piglinresonance.registry.DecorBlocks;
import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.TechBlocks;
import com.valvomex.piglinresonance.tech.SingingGardenBlockEntity;
import com.valvomex.piglinresonance.tech.SingingGardenMenu.Status;
import com.valvomex.piglinresonance.tech.TunedKind;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The Singing Garden: on its turf, fed crystals and essence, it grows tuned crystals of its lamps' kind. */
class GardenTest {

    private static final int X = 13300;
    /**
     * Four flower kinds that plant cycles through by cell index.
     */
    private static final List<Block> FLOWERS = List.of(Blocks.f_50111_, Blocks.f_50112_, Blocks.f_50114_, Blocks.f_50121_);

    /** Dev places the controller at (X, 65, z) in the middle of 5×5 singing turf; returns it. */
    static SingingGardenBlockEntity garden(int z) {
        dev().m_6021_(X + 0.5, 66, z + 3.5);
        // RelayTest.place is given only X and z and returns the controller's position, which is
        // used as the centre below.
        BlockPos center = RelayTest.place(new ItemStack(TechBlocks.SINGING_GARDEN_ITEM.get()), X, z);
        // All 24 cells of the 5×5 square except the centre become turf, at the controller's own
        // height.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (dx != 0 || dz != 0) set(center.m_7918_(dx, 0, dz), DecorBlocks.SINGING_TURF.get());
            }
        }
        // Messages from placing are read and dropped, so tests see only the ones their own clicks
        // produce.
        messages();
        return (SingingGardenBlockEntity) level().m_7702_(center);
    }

    static void set(BlockPos pos, Block block) {
        level().m_7731_(pos, block.m_49966_(), 3);
    }

    /** Plants the turf cells one above the core: the lamps first, then flowers of four kinds. */
    static void plant(SingingGardenBlockEntity garden, int flowers, Block... lamps) {
        // n counts the 24 cells around the centre in loop order: the first lamps.length cells get
        // lamps, the next flowers cells get FLOWERS[n % 4], and any cells after that are left as
        // they are; for example one lamp and 20 flowers give a lamp at cell 0, flowers at cells 1
        // to 20 and nothing at cells 21 to 23.
        int n = 0;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (dx == 0 && dz == 0) continue;
                BlockPos p = garden.m_58899_().m_7918_(dx, 1, dz);
                if (n < lamps.length) set(p, lamps[n]);
                else if (n < lamps.length + flowers) set(p, FLOWERS.get(n % FLOWERS.size()));
                n++;
            }
        }
    }

    static void crystals(SingingGardenBlockEntity garden, int count) {
        // Crystals go straight into slot 0, the input slot; passing false makes the insert real
        // rather than simulated.
        garden.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(h ->
                h.insertItem(0, new ItemStack(ModItems.ESSENCE_CRYSTAL.get(), count), false));
    }

    static void pourEssence(SingingGardenBlockEntity garden) {
        dev().m_150110_().f_35937_ = false; // not creative: the bucket is used up
        hold(new ItemStack(ModFluids.ESSENCE.bucket.get()));
        useOn(garden.m_58899_());
        assertTrue(dev().m_21205_().m_150930_(Items.f_42446_), "the bucket is emptied into the tank");
        // The hand is emptied so the next right-click on the controller is made without an item.
        hold(ItemStack.f_41583_);
    }

    @AfterEach
    void closeScreen() {
        if (screen() != null) Minecraft.m_91087_().f_91074_.m_6915_();
    }

    @Test
    void gardenGrowsACrystalOfItsLampsKind() {
        SingingGardenBlockEntity garden = garden(0);
        plant(garden, 20, DecorBlocks.lamp(TunedKind.CALM));
        pourEssence(garden);
        // One bucket fills the tank to 1000.
        assertEquals(1000, garden.tank().getFluidAmount());
        useOn(garden.m_58899_());
        assertInstanceOf(SingingGardenScreen.class, screen());
        // Two crystals go in; one growth uses one, so one is left in slot 0 afterwards.
        crystals(garden, 2);

        // After one scan it is growing CALM, and with 20 flowers its total is below the base time
        // of GARDEN_SECONDS × 20 ticks.
        ticks(SingingGardenBlockEntity.SCAN_TICKS);
        assertEquals(Status.GROWING, garden.status());
        assertEquals(TunedKind.CALM, garden.kind());
        assertTrue(garden.flowers() == 20 && garden.total() < ResonanceConfig.GARDEN_SECONDS.get() * 20, "flowers speed it up");
        assertTrue(String.join("", screenText()).contains("Растёт: ещё"));
        // Running for total ticks finishes one growth: one CALM crystal in output slot 1, one
        // crystal left, and GARDEN_ESSENCE taken from the 1000 in the tank.
        ticks(garden.total());
        ItemStack out = garden.items().getStackInSlot(1);
        assertTrue(out.m_150930_(TechBlocks.tuned(TunedKind.CALM)) && out.m_41613_() == 1, out.toString());
        assertEquals(1, garden.items().getStackInSlot(0).m_41613_());
        assertEquals(1000 - ResonanceConfig.GARDEN_ESSENCE.get(), garden.tank().getFluidAmount());
    }

    /** Without turf, lamps, crystal or essence, or with another kind in the output, it waits and says why. */
    @Test
    void statusSaysWhatIsMissing() {
        SingingGardenBlockEntity garden = garden(20);
        // Turning one corner turf into stone leaves 23 of 24 turf cells, so the right-click
        // reports one missing turf block and the scan reports NO_STRUCTURE.
        BlockPos corner = garden.m_58899_().m_7918_(-2, 0, -2);
        set(corner, Blocks.f_50069_);
        useOn(garden.m_58899_());
        assertEquals(List.of("Саду не хватает блоков «Поющий дёрн»: 1"), messages());
        assertInstanceOf(SingingGardenScreen.class, screen());
        ticks(SingingGardenBlockEntity.SCAN_TICKS);
        assertEquals(Status.NO_STRUCTURE, garden.status());
        assertTrue(String.join("", screenText()).contains("Сад не собран."));

        set(corner, DecorBlocks.SINGING_TURF.get());
        ticks(SingingGardenBlockEntity.SCAN_TICKS);
        assertEquals(Status.NO_LAMP, garden.status());

        // Two FEAR lamps against one LIGHT lamp set the kind to FEAR; with no flowers the total
        // stays at the base GARDEN_SECONDS × 20 ticks.
        plant(garden, 0, DecorBlocks.lamp(TunedKind.FEAR), DecorBlocks.lamp(TunedKind.LIGHT), DecorBlocks.lamp(TunedKind.FEAR));
        ticks(SingingGardenBlockEntity.SCAN_TICKS);
        assertEquals(TunedKind.FEAR, garden.kind(), "the most numerous lamp sets the kind");
        assertEquals(Status.NO_CRYSTAL, garden.status());
        assertEquals(ResonanceConfig.GARDEN_SECONDS.get() * 20, garden.total(), "a bare plot grows at base speed");

        // The missing inputs are reported in order: once a crystal is in, the status moves on to
        // NO_ESSENCE after one tick.
        crystals(garden, 1);
        ticks(1);
        assertEquals(Status.NO_ESSENCE, garden.status());

        // A CALM crystal in the output while the lamps are FEAR gives OUTPUT_FULL, and the poured
        // essence is left untouched at 1000.
        garden.items().setStackInSlot(1, new ItemStack(TechBlocks.tuned(TunedKind.CALM)));
        pourEssence(garden);
        ticks(1);
        assertEquals(Status.OUTPUT_FULL, garden.status());
        assertEquals(1000, garden.tank().getFluidAmount());
    }
}
