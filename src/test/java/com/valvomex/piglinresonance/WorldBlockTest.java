/*
 * Places the Underside's plants and wood in the current level around x 15400..15599 and has Dev
 * work them with bone meal, an iron axe and a held lotus, then checks the blocks that result.
 * Small helpers set and read blocks by coordinates, and boneMealUntilChanged repeats bone meal
 * until a spot changes. Each test stands Dev at its own x, so the placed blocks of one test do not
 * sit in another test's area.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.hold;
import static com.valvomex.piglinresonance.GameBoot.level;
import static com.valvomex.piglinresonance.GameBoot.ticks;
import static com.valvomex.piglinresonance.GameBoot.useItem;
import static com.valvomex.piglinresonance.GameBoot.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import com.valvomex.piglinresonance.decor.SingingBellflowerBlock;
import com.valvomex.piglinresonance.registry.DecorBlocks;
import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.WorldBlocks;
import com.valvomex.piglinresonance.registry.WorldItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import org.junit.jupiter.api.Test;

/** The Underside's plants and wood, worked by Dev (area x 15400..15599). */
class WorldBlockTest {

    private static Item vanilla(String id) {
        return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id));
    }

    /**
     * Always places the block's default state; the axe test sets the log's axis itself, since this
     * helper cannot.
     */
    private static void set(int x, int y, int z, Block block) {
        level().m_46597_(new BlockPos(x, y, z), block.m_49966_());
    }

    private static Block at(int x, int y, int z) {
        return level().m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    /** Dev uses bone meal on the block until it is no longer that block, at most 40 times. */
    private static void boneMealUntilChanged(int x, int y, int z) {
        // The block is read once up front, and the loop stops at the first use that turns the spot
        // into any other block, or after 40 uses, so a plant that never grows leads to a failed
        // assertion rather than a hang.
        Block before = at(x, y, z);
        // 64 bone meal is more than enough for the at most 40 uses.
        hold(new ItemStack(vanilla("bone_meal"), 64));
        for (int i = 0; i < 40 && at(x, y, z) == before; i++) useOn(new BlockPos(x, y, z));
    }

    @Test
    void boneMealGrowsCrystalGrassIntoAReedAndAGlimmerCapIntoAHugeOne() {
        GearTest.standAt(level(), 15405, 5);
        set(15405, 101, 7, DecorBlocks.SINGING_TURF.get());
        set(15405, 102, 7, DecorBlocks.CRYSTAL_GRASS.get());
        // Crystal grass on singing turf becomes a two-block echo reed, with its lower half at y
        // 102 and its upper half at 103.
        boneMealUntilChanged(15405, 102, 7);
        var low = level().m_8055_(new BlockPos(15405, 102, 7));
        assertTrue(low.m_60713_(DecorBlocks.ECHO_REED.get()) && low.m_61143_(DoublePlantBlock.f_52858_) == DoubleBlockHalf.LOWER);
        assertEquals(DecorBlocks.ECHO_REED.get(), at(15405, 103, 7));

        set(15412, 100, 12, DecorBlocks.RIFT_MUD.get());
        set(15412, 101, 12, DecorBlocks.GLIMMER_CAP.get());
        // The glimmer cap on rift mud counts as grown once its own spot has turned into glimmer
        // stem; the rest of the huge cap is not checked.
        boneMealUntilChanged(15412, 101, 12);
        assertEquals(DecorBlocks.GLIMMER_STEM.get(), at(15412, 101, 12));
        hold(ItemStack.f_41583_);
    }

    @Test
    void aMobWalkingThroughBellflowersRingsNotes() {
        ServerLevel level = level();
        GearTest.standAt(level, 15430, 5);
        // Seven bellflowers in a row, x 15428 to 15434 at y 101 and z 8, with the pig placed on
        // the first one.
        for (int x = 15428; x <= 15434; x++) set(x, 101, 8, DecorBlocks.SINGING_BELLFLOWER.get());
        Pig pig = EntityType.f_20510_.m_262496_(level, new BlockPos(15428, 101, 8), MobSpawnType.COMMAND);
        // Packets sent before the walk are drained and dropped, so the loop below reads only
        // sounds made during the walk.
        dev().f_8906_.drainSentPackets();
        Set<Float> notes = new HashSet<>();
        for (int i = 0; i < 24; i++) {
            // Re-applied on each of the 24 ticks; 24 × 0.2 = 4.8 along x, which crosses several of
            // the seven flowers.
            pig.m_20334_(0.2, 0, 0);
            ticks(1);
        }
        for (Packet<?> p : dev().f_8906_.drainSentPackets()) {
            // Only sounds of that one event count, and each must carry the pitch that
            // SingingBellflowerBlock.pitch gives for the block holding the sound's coordinates, so
            // a flower's note is fixed by where it stands.
            if (p instanceof ClientboundSoundPacket sound && sound.getSound() == SoundEvents.f_12210_.m_203334_()) {
                notes.add(sound.getPitch());
                BlockPos flower = BlockPos.m_274561_(sound.getX(), sound.getY(), sound.getZ());
                assertEquals(SingingBellflowerBlock.pitch(flower), sound.getPitch(), 1e-6);
            }
        }
        // The set only has to be non-empty, so a single ring is enough to pass.
        assertFalse(notes.isEmpty(), "the bellflowers rang");
        pig.m_146870_();
    }

    @Test
    void anAxeStripsResonantLogsAndWood() {
        GearTest.standAt(level(), 15450, 5);
        BlockPos log = new BlockPos(15450, 101, 7);
        BlockPos wood = new BlockPos(15452, 101, 7);
        // The log's axis is set to X by hand so the test can check that stripping keeps the axis.
        level().m_46597_(log, WorldBlocks.RESONANT_LOG.get().m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.X));
        set(15452, 101, 7, WorldBlocks.RESONANT_WOOD.get());
        hold(new ItemStack(vanilla("iron_axe")));
        useOn(log);
        useOn(wood);
        var stripped = level().m_8055_(log);
        assertTrue(stripped.m_60713_(WorldBlocks.STRIPPED_RESONANT_LOG.get()));
        assertEquals(Direction.Axis.X, stripped.m_61143_(RotatedPillarBlock.f_55923_));
        // The wood block strips to the stripped log as well, not to a stripped block of its own.
        assertEquals(WorldBlocks.STRIPPED_RESONANT_LOG.get(), at(15452, 101, 7));
        assertEquals(2, dev().m_21205_().m_41773_(), "the axe wore twice");
        hold(ItemStack.f_41583_);
    }

    @Test
    void echoVinesGrowDownward() {
        GearTest.standAt(level(), 15470, 5);
        set(15470, 110, 8, WorldBlocks.RIFT_STONE.get());
        set(15470, 109, 8, WorldBlocks.ECHO_VINES.get());
        // Bone meal on the vine tip turns that spot into vine body and puts a new tip further
        // down.
        boneMealUntilChanged(15470, 109, 8);
        assertEquals(WorldBlocks.ECHO_VINES_PLANT.get(), at(15470, 109, 8));
        // Walks down from y 108 past the body blocks; the first block that is not body must be the
        // tip.
        int y = 108;
        while (at(15470, y, 8) == WorldBlocks.ECHO_VINES_PLANT.get()) y--;
        assertEquals(WorldBlocks.ECHO_VINES.get(), at(15470, y, 8), "the tip is at the bottom");
        // y 111 is just above the rift stone the vine hangs from, and it is checked to show that
        // nothing grew upward.
        assertEquals(Blocks.f_50016_, at(15470, 111, 8), "nothing grew up");
        hold(ItemStack.f_41583_);
    }

    @Test
    void essenceLotusFloatsOnlyOnAnEssenceSource() {
        GearTest.standAt(level(), 15490, 5);
        dev().m_146926_(90F);
        // The essence source sits at y 100, and the lotus must land above it at y 101.
        level().m_46597_(new BlockPos(15490, 100, 5), ModFluids.ESSENCE.block.get().m_49966_());
        hold(new ItemStack(WorldItems.ESSENCE_LOTUS.get(), 2));
        // Dev is moved to the centre of the column (x and z at .5), two blocks above the liquid,
        // before the use.
        dev().m_6021_(15490.5, 102, 5.5);
        useItem();
        assertEquals(WorldBlocks.ESSENCE_LOTUS.get(), at(15490, 101, 5));

        GearTest.standAt(level(), 15495, 5);
        dev().m_146926_(90F);
        set(15495, 100, 5, Blocks.f_49990_);
        hold(new ItemStack(WorldItems.ESSENCE_LOTUS.get(), 2));
        dev().m_6021_(15495.5, 102, 5.5);
        useItem();
        // The same use above a water block at y 100 places nothing at y 101.
        assertEquals(Blocks.f_50016_, at(15495, 101, 5), "not on water");
        dev().m_146926_(0F);
        hold(ItemStack.f_41583_);
    }

    @Test
    void aResonantSaplingGrowsIntoItsTree() {
        GearTest.standAt(level(), 15520, 5);
        set(15520, 100, 10, WorldBlocks.RIFT_SOIL.get());
        set(15520, 101, 10, WorldBlocks.RESONANT_SAPLING.get());
        hold(new ItemStack(vanilla("bone_meal"), 64));
        // Written out like boneMealUntilChanged, but it stops only once the sapling is gone.
        for (int i = 0; i < 40 && at(15520, 101, 10) == WorldBlocks.RESONANT_SAPLING.get(); i++) {
            useOn(new BlockPos(15520, 101, 10));
        }
        // The trunk's base takes the sapling's place at y 101.
        assertEquals(WorldBlocks.RESONANT_LOG.get(), at(15520, 101, 10));
        hold(ItemStack.f_41583_);
    }
}
