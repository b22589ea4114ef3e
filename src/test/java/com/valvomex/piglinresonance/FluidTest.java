/*
 * Exercises the mod's three fluids in the overworld by using items through GameBoot's client-side
 * clicks, placing blocks directly and advancing the game by ticks. standAt lays a 7×7 stone floor
 * at y 64 and stands Dev at y 65 looking straight down, so a bucket or bottle used in the air aims
 * at the cell at or under Dev's feet. lookAhead runs after every test: it sets Dev's pitch back to
 * 0 and refills Dev's health, so a test that lowered health or pitch does not carry that into the
 * next one. Fluid cells are checked as source blocks through sourceOf.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.valvomex.piglinresonance.fluid.ResonanceFluid;
import com.valvomex.piglinresonance.registry.ModEntities;
import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.WorldBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Resonant essence, dissonant ichor and liquid chime: buckets, dispensers, bathing, hardening, bottling. */
class FluidTest {
    @BeforeAll
    static void boot() {
        // Boots the shared game before the tests; later calls to game return the same instance.
        game();
    }

    @AfterEach
    void lookAhead() {
        dev().m_146926_(0);
        dev().m_21153_(dev().m_21233_());
    }

    /** A stone floor under (x, 65, z) and Dev standing there looking straight down. */
    static BlockPos standAt(int x, int z) {
        for (int dx = -3; dx <= 3; dx++)
            for (int dz = -3; dz <= 3; dz++) level().m_7731_(new BlockPos(x + dx, 64, z + dz), Blocks.f_50069_.m_49966_(), 3);
        dev().m_6021_(x + 0.5, 65, z + 0.5);
        // Pitch 90 aims straight down, which is what makes the bucket uses below pour onto and
        // take up from Dev's own cell.
        dev().m_146926_(90);
        return new BlockPos(x, 65, z);
    }

    static boolean sourceOf(BlockPos pos, ResonanceFluid fluid) {
        // The fluid at pos must be a source and must belong to this fluid's source type, so a
        // flowing cell of the same fluid does not count.
        return level().m_6425_(pos).m_76170_() && level().m_6425_(pos).m_76152_().m_6212_(fluid.source.get());
    }

    /** Each bucket pours its source where Dev looks and takes it back up; a powered dispenser pours one too. */
    @Test
    void bucketsPourAndTakeUpEachFluidAndDispensersPourThem() {
        BlockPos feet = standAt(12402, 12002);
        // The same cell is reused for every fluid: pouring fills it and leaves an empty bucket,
        // and a second use takes it back, leaving air and a full bucket, so the next fluid starts
        // on air again.
        for (ResonanceFluid fluid : ModFluids.ALL) {
            hold(new ItemStack(fluid.bucket.get()));
            useItem();
            assertTrue(sourceOf(feet, fluid), fluid.name);
            assertTrue(dev().m_21205_().m_150930_(Items.f_42446_));
            useItem();
            assertTrue(level().m_8055_(feet).m_60795_());
            assertTrue(dev().m_21205_().m_150930_(fluid.bucket.get()));
        }

        // The dispenser stands three blocks south of Dev's feet with the ichor bucket in slot 4;
        // the block set one east of it powers it, and after five ticks ichor must be a source at
        // the cell one block north, with an empty bucket left in slot 4.
        BlockPos at = feet.m_7918_(0, 0, 3);
        level().m_7731_(at, Blocks.f_50061_.m_49966_(), 3);
        DispenserBlockEntity dispenser = (DispenserBlockEntity) level().m_7702_(at);
        dispenser.m_6836_(4, new ItemStack(ModFluids.ICHOR.bucket.get()));
        level().m_7731_(at.m_7918_(1, 0, 0), Blocks.f_50330_.m_49966_(), 3);
        ticks(5);
        assertTrue(sourceOf(at.m_7918_(0, 0, -1), ModFluids.ICHOR));
        assertTrue(dispenser.m_8020_(4).m_150930_(Items.f_42446_));
        // The poured ichor is removed so it cannot spread into cells used by later tests.
        level().m_7731_(at.m_7918_(0, 0, -1), Blocks.f_50016_.m_49966_(), 3);
    }

    static <T extends LivingEntity> T spawn(EntityType<T> type, BlockPos pos) {
        T mob = type.m_20615_(level());
        // The mob is centred on the block so it stands inside that one fluid cell.
        mob.m_6027_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level().m_7967_(mob);
        return mob;
    }

    /**
     * In essence Dev heals a point every three seconds and a pig is marked glowing; in ichor a pig
     * burns 2 a second and is weakened, while a zombie (undead) and a Dissonance pylon are spared.
     */
    @Test
    void essenceHealsAndMarksIchorCorrodesAllButUndeadAndPylons() {
        BlockPos feet = standAt(12412, 12002);
        // Dev stands in essence at feet; a second essence cell two east holds the pig to be
        // marked, and three ichor cells hold the pig two west, the zombie two west and two south,
        // and the pylon two south.
        BlockPos essence = feet.m_7918_(2, 0, 0), ichor = feet.m_7918_(-2, 0, 0), ichor2 = feet.m_7918_(-2, 0, 2), ichor3 = feet.m_7918_(0, 0, 2);
        level().m_7731_(feet, ModFluids.ESSENCE.block.get().m_49966_(), 3);
        level().m_7731_(essence, ModFluids.ESSENCE.block.get().m_49966_(), 3);
        for (BlockPos p : new BlockPos[] {ichor, ichor2, ichor3}) level().m_7731_(p, ModFluids.ICHOR.block.get().m_49966_(), 3);
        // Health is lowered to 10 so healing can be seen: one point in three seconds should give
        // 11.
        dev().m_21153_(10);
        LivingEntity marked = spawn(EntityType.f_20510_, essence);
        LivingEntity pig = spawn(EntityType.f_20510_, ichor);
        LivingEntity zombie = spawn(EntityType.f_20501_, ichor2);
        LivingEntity pylon = spawn(ModEntities.PYLON.get(), ichor3);
        float pigHp = pig.m_21223_(), zombieHp = zombie.m_21223_(), pylonHp = pylon.m_21223_();

        // 60 ticks are three seconds, so the pig in ichor at 2 a second loses 6 and Dev gains
        // exactly one point.
        ticks(60);
        assertEquals(11, dev().m_21223_(), 0.001);
        assertTrue(marked.m_21023_(MobEffects.f_19619_));
        assertEquals(pigHp - 6, pig.m_21223_(), 0.001);
        assertTrue(pig.m_21023_(MobEffects.f_19613_));
        assertEquals(zombieHp, zombie.m_21223_(), 0.001);
        assertFalse(zombie.m_21023_(MobEffects.f_19613_));
        assertEquals(pylonHp, pylon.m_21223_(), 0.001);
        assertFalse(pylon.m_21023_(MobEffects.f_19613_));
        // The mobs and all five fluid cells are removed so later tests start on a bare floor.
        for (Entity e : new Entity[] {marked, pig, zombie, pylon}) e.m_146870_();
        for (BlockPos p : new BlockPos[] {feet, essence, ichor, ichor2, ichor3}) level().m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Lava touching essence becomes veined rift stone (rift stone if flowing); ichor touching water crying obsidian (abyssal rift stone if flowing). */
    @Test
    void essenceHardensLavaAndWaterHardensIchor() {
        BlockPos base = standAt(12422, 12002).m_7918_(0, 0, 2);
        // Level 2 gives flowing states, which harden to different blocks than sources do.
        BlockState lavaFlowing = Blocks.f_49991_.m_49966_().m_61124_(LiquidBlock.f_54688_, 2);
        BlockState ichorFlowing = ModFluids.ICHOR.block.get().m_49966_().m_61124_(LiquidBlock.f_54688_, 2);
        level().m_7731_(base, Blocks.f_49991_.m_49966_(), 3);
        level().m_7731_(base.m_7918_(2, 0, 0), lavaFlowing, 3);
        // The essence is placed last, between lava at x and flowing lava at x + 2, and both
        // neighbours are checked without a tick between, so hardening happens as soon as the
        // essence is set.
        level().m_7731_(base.m_7918_(1, 0, 0), ModFluids.ESSENCE.block.get().m_49966_(), 3);
        assertSame(WorldBlocks.VEINED_RIFT_STONE.get(), level().m_8055_(base).m_60734_());
        assertSame(WorldBlocks.RIFT_STONE.get(), level().m_8055_(base.m_7918_(2, 0, 0)).m_60734_());

        BlockPos row = base.m_7918_(0, 0, 2);
        // Here the water is placed first, in the middle; ichor placed on each side of it hardens,
        // while the water itself stays.
        level().m_7731_(row.m_7918_(1, 0, 0), Blocks.f_49990_.m_49966_(), 3);
        level().m_7731_(row, ModFluids.ICHOR.block.get().m_49966_(), 3);
        level().m_7731_(row.m_7918_(2, 0, 0), ichorFlowing, 3);
        assertSame(Blocks.f_50723_, level().m_8055_(row).m_60734_());
        assertSame(WorldBlocks.ABYSSAL_RIFT_STONE.get(), level().m_8055_(row.m_7918_(2, 0, 0)).m_60734_());
        assertTrue(level().m_8055_(row.m_7918_(1, 0, 0)).m_60713_(Blocks.f_49990_), "the water stays");
    }

    /** A glass bottle used at an essence source fills; drinking it gives Regeneration and Night Vision and the glass back. */
    @Test
    void bottleFilledAtEssenceIsDrunkForRegenerationAndNightVision() {
        BlockPos feet = standAt(12432, 12002);
        // Essence goes under Dev's feet, where the downward look aims the bottle.
        level().m_7731_(feet.m_7495_(), ModFluids.ESSENCE.block.get().m_49966_(), 3);
        hold(new ItemStack(Items.f_42590_));
        useItem();
        assertTrue(dev().m_21205_().m_150930_(ModItems.ESSENCE_BOTTLE.get()), dev().m_21205_().toString());
        assertTrue(level().m_6425_(feet.m_7495_()).m_76170_(), "the source stays");

        // The second use starts drinking: there is no effect after 31 ticks and both effects
        // appear on tick 32, so drinking takes 32 ticks.
        useItem();
        ticks(31);
        assertFalse(dev().m_21023_(MobEffects.f_19605_));
        ticks(1);
        assertTrue(dev().m_21023_(MobEffects.f_19605_) && dev().m_21023_(MobEffects.f_19611_));
        assertTrue(dev().m_21205_().m_150930_(Items.f_42590_));
        // The effects are removed and the essence cell turned back to stone for later tests.
        dev().m_21195_(MobEffects.f_19605_);
        dev().m_21195_(MobEffects.f_19611_);
        level().m_7731_(feet.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
    }
}
