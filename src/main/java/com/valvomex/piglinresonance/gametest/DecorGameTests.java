/*
 * Game tests for the mod's decorative plants and meadow worldgen, run in small "empty" structures.
 * Each test lays down a floor of blocks, then either forces growth ticks on a plant block or
 * places configured features taken by id from the level's registry. It then scans positions
 * relative to the structure and checks the result with messages. The helpers feature and count are
 * shared by the tests, and every test ends with the helper's completion call once its checks have
 * passed.
 */
package com.valvomex.piglinresonance.gametest;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.decor.GlimmerCapBlock;
import com.valvomex.piglinresonance.registry.DecorBlocks;
import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.WorldBlocks;
import com.valvomex.piglinresonance.tech.TunedKind;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class DecorGameTests {

    /**
     * Looks the mod-namespaced id up in the level's configured-feature registry; callers check the
     * result against null before using it.
     */
    private static ConfiguredFeature<?, ?> feature(GameTestHelper h, String name) {
        return h.m_177100_().m_9598_().m_175515_(Registries.f_256911_).m_7745_(PiglinResonance.id(name));
    }

    /**
     * Counts matching blocks in the inclusive box from (0,0,0) to (size,6,size) relative to the
     * structure; size 10 covers 11×7×11 = 847 positions.
     */
    private static int count(GameTestHelper h, Block b, int size) {
        int n = 0;
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(0, 0, 0), new BlockPos(size, 6, size))) {
            if (h.m_177232_(p).m_60713_(b)) n++;
        }
        return n;
    }

    /** Гриб разрастается в огромный гриб с ножкой и шляпкой. */
    @GameTest(m_177046_ = "empty11")
    public static void glimmerCapGrowsHuge(GameTestHelper h) {
        BlockPos base = new BlockPos(5, 0, 5);
        // A 5×5 mud pad (x and z from 3 to 7) sits under the mushroom at (5,1,5), so the huge form
        // has ground under and around its stem.
        for (int x = 3; x <= 7; x++)
            for (int z = 3; z <= 7; z++) h.m_177245_(new BlockPos(x, 0, z), DecorBlocks.RIFT_MUD.get());
        h.m_177245_(base.m_7494_(), DecorBlocks.GLIMMER_CAP.get());

        h.m_246336_(feature(h, "huge_glimmer_cap") != null, "Нет фичи huge_glimmer_cap");

        ServerLevel level = h.m_177100_();
        BlockPos abs = h.m_177449_(base.m_7494_());
        BlockState cap = level.m_8055_(abs);
        GlimmerCapBlock blk = DecorBlocks.GLIMMER_CAP.get();
        RandomSource r = RandomSource.m_216335_(7L);

        // Up to 20 growth attempts with a fixed seed of 7 keep the outcome repeatable; the loop
        // stops as soon as the block at that spot is no longer the small cap. The original state
        // is passed on every attempt.
        for (int i = 0; i < 20 && level.m_8055_(abs).m_60713_(blk); i++) blk.m_214148_(level, r, abs, cap);

        // After a successful growth the stem replaces the mushroom at its own position, and more
        // than 8 cap blocks must appear in the counted box.
        h.m_246336_(level.m_8055_(abs).m_60713_(DecorBlocks.GLIMMER_STEM.get()),
                "Гриб не вырос в огромный");
        h.m_246336_(count(h, DecorBlocks.GLIMMER_CAP_BLOCK.get(), 10) > 8,
                "У огромного гриба нет шляпки");
        h.m_177412_();
    }

    /** Кристальная трава прорастает тростником. */
    @GameTest(m_177046_ = "empty3")
    public static void crystalGrassBecomesReed(GameTestHelper h) {
        h.m_177245_(new BlockPos(1, 0, 1), DecorBlocks.SINGING_TURF.get());
        h.m_177245_(new BlockPos(1, 1, 1), DecorBlocks.CRYSTAL_GRASS.get());

        BlockPos abs = h.m_177449_(new BlockPos(1, 1, 1));
        // A single forced growth call with seed 1 must turn the grass into a two-block reed.
        DecorBlocks.CRYSTAL_GRASS.get()
                .m_214148_(h.m_177100_(), RandomSource.m_216335_(1L), abs, h.m_177100_().m_8055_(abs));

        BlockState low = h.m_177232_(new BlockPos(1, 1, 1));
        BlockState high = h.m_177232_(new BlockPos(1, 2, 1));
        // The reed's lower half must be at y=1 and its upper half at y=2.
        h.m_246336_(low.m_60713_(DecorBlocks.ECHO_REED.get())
                && low.m_61143_(DoublePlantBlock.f_52858_) == DoubleBlockHalf.LOWER, "Внизу не тростник: " + low);
        h.m_246336_(high.m_60713_(DecorBlocks.ECHO_REED.get()), "Нет верхней половины тростника");
        h.m_177412_();
    }

    /** Фичи луга ставятся; проверяются колокольчики и кристальная трава. */
    @GameTest(m_177046_ = "empty11")
    public static void meadowFeaturesPlace(GameTestHelper h) {
        // The 11×11 turf floor covers every column the features can reach from the centre at
        // (5,1,5).
        for (int x = 0; x <= 10; x++)
            for (int z = 0; z <= 10; z++) h.m_177245_(new BlockPos(x, 0, z), DecorBlocks.SINGING_TURF.get());

        ServerLevel level = h.m_177100_();
        BlockPos center = h.m_177449_(new BlockPos(5, 1, 5));
        RandomSource r = RandomSource.m_216335_(42L);

        // All four features share one random source, so the order of this list changes where later
        // patches land; only bellflowers and crystal grass are counted afterwards.
        for (String n : new String[]{"bellflower_patch", "crystal_grass_patch", "moss_carpet_patch", "glimmer_cap_patch"}) {
            ConfiguredFeature<?, ?> f = feature(h, n);
            h.m_246336_(f != null, "Нет фичи " + n);
            f.m_224953_(level, level.m_7726_().m_8481_(), r, center);
        }
        h.m_246336_(count(h, DecorBlocks.SINGING_BELLFLOWER.get(), 10) > 0, "Колокольчики не выросли");
        h.m_246336_(count(h, DecorBlocks.CRYSTAL_GRASS.get(), 10) > 0, "Кристальная трава не выросла");
        h.m_177412_();
    }

    /** Тростник встаёт только у берега озера эссенции. */
    @GameTest(m_177046_ = "empty11")
    public static void reedsGrowOnEssenceShore(GameTestHelper h) {
        for (int x = 0; x <= 10; x++)
            for (int z = 0; z <= 10; z++) {
                // A 3×3 essence pool at x and z from 4 to 6, ringed by rift soil out to the
                // structure's edges.
                boolean pool = x >= 4 && x <= 6 && z >= 4 && z <= 6;
                h.m_177252_(new BlockPos(x, 0, z),
                        pool ? ModFluids.ESSENCE.block.get().m_49966_()
                                : WorldBlocks.RIFT_SOIL.get().m_49966_());
            }

        ServerLevel level = h.m_177100_();
        ConfiguredFeature<?, ?> f = feature(h, "echo_reed_shore");
        h.m_246336_(f != null, "Нет фичи echo_reed_shore");
        RandomSource r = RandomSource.m_216335_(3L);
        // Six placements from the pool centre give the shore feature several chances to find a
        // spot.
        for (int i = 0; i < 6; i++)
            f.m_224953_(level, level.m_7726_().m_8481_(), r, h.m_177449_(new BlockPos(5, 1, 5)));

        int reeds = 0;
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(0, 1, 0), new BlockPos(10, 1, 10))) {
            if (h.m_177232_(p).m_60713_(DecorBlocks.ECHO_REED.get())) {
                reeds++;
                // Reeds may only sit in the one-block ring around the pool: one at (3,1,5) passes,
                // while one at (2,1,5) fails the check.
                boolean nearPool = p.m_123341_() >= 3 && p.m_123341_() <= 7
                        && p.m_123343_() >= 3 && p.m_123343_() <= 7;
                h.m_246336_(nearPool, "Тростник вырос вдали от берега: " + p);
            }
        }
        h.m_246336_(reeds > 0, "Тростник у берега не вырос");
        // Checks the fluid state at the pool centre after placement, so the feature must not have
        // overwritten the pool.
        h.m_246336_(h.m_177232_(new BlockPos(5, 0, 5)).m_60819_().m_76170_(), "Озеро пропало");
        h.m_177412_();
    }

    /** Оба новых биома загружены, светокристалл зарегистрирован. */
    @GameTest(m_177046_ = "empty3")
    public static void newBiomesRegistered(GameTestHelper h) {
        Registry<Biome> biomes = h.m_177100_().m_9598_().m_175515_(Registries.f_256952_);
        for (String n : new String[]{"singing_meadows", "glimmer_marsh"}) {
            // Builds a biome key from each mod id and requires the loaded biome registry to
            // contain it.
            h.m_246336_(biomes.m_142003_(ResourceKey.m_135785_(Registries.f_256952_, PiglinResonance.id(n))),
                    "Биом не загружен: " + n);
        }
        // The CALM lamp block must differ from the vanilla block constant it is compared against.
        h.m_246336_(Blocks.f_50016_ != DecorBlocks.lamp(TunedKind.CALM),
                "Светокристалл не зарегистрирован");
        h.m_177412_();
    }
}
