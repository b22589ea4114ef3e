/*
 * Registers the mod's natural and building blocks into the shared ModBlocks.BLOCKS deferred
 * register, mostly through reg, which also appends each entry to ALL in declaration order.
 * Properties come either from the stone() and wood() helpers, each returning a fresh builder, or
 * from a vanilla block in Blocks, then get a MapColor and often a per-state function given to
 * m_60953_. ESSENCE_LOTUS and ECHO_VINES_PLANT call ModBlocks.BLOCKS.register directly, so they
 * are registered but absent from ALL. ALL is declared above every reg call because static fields
 * initialize in textual order; declared later, it would still be null when reg first runs.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.rift.RiftAltarBlock;
import com.valvomex.piglinresonance.world.EchoVinesBlock;
import com.valvomex.piglinresonance.world.EssenceLotusBlock;
import com.valvomex.piglinresonance.world.ResonantTreeGrower;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TallGrassBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the world blocks and keeps the ones registered through {@code reg} in an ordered list.
 */
public final class WorldBlocks {

    /** Every block registered through {@code reg}, in registration order. */
    public static final List<RegistryObject<? extends Block>> ALL = new ArrayList<>();

    // --- Rift stone & soil ---
    public static final RegistryObject<Block> RIFT_STONE = reg("rift_stone",
            () -> new Block(stone(MapColor.f_283889_, 1.8f)));
    /**
     * Same stone() helper with 2.0f instead of the 1.8f of RIFT_STONE; the second value stays 6.0f
     * for every block built through stone().
     */
    public static final RegistryObject<Block> COBBLED_RIFT_STONE = reg("cobbled_rift_stone",
            () -> new Block(stone(MapColor.f_283889_, 2.0f)));
    /**
     * Shares its MapColor with the dissonite ore and block rather than with the other rift stones,
     * and uses 2.5f.
     */
    public static final RegistryObject<Block> ABYSSAL_RIFT_STONE = reg("abyssal_rift_stone",
            () -> new Block(stone(MapColor.f_283927_, 2.5f)));

    // --- Built palette ---
    public static final RegistryObject<Block> POLISHED_RIFT_STONE = reg("polished_rift_stone",
            () -> new Block(stone(MapColor.f_283889_, 2.0f)));
    public static final RegistryObject<Block> RIFT_STONE_BRICKS = reg("rift_stone_bricks",
            () -> new Block(stone(MapColor.f_283889_, 2.0f)));
    public static final RegistryObject<Block> CHISELED_RIFT_STONE = reg("chiseled_rift_stone",
            () -> new Block(stone(MapColor.f_283889_, 2.0f)));
    /**
     * RotatedPillarBlock lets the pillar be placed along any axis while using the same stone()
     * settings as the bricks.
     */
    public static final RegistryObject<RotatedPillarBlock> RIFT_STONE_PILLAR = reg("rift_stone_pillar",
            () -> new RotatedPillarBlock(stone(MapColor.f_283889_, 2.0f)));
    /** Light-emitting trim. */
    public static final RegistryObject<Block> VEINED_RIFT_STONE = reg("veined_rift_stone",
            () -> new Block(stone(MapColor.f_283931_, 2.0f).m_60953_(s -> 7)));

    // --- Built-palette stairs/slabs/walls ---
    public static final RegistryObject<StairBlock> RIFT_STONE_BRICK_STAIRS = reg("rift_stone_brick_stairs",
            () -> new StairBlock(() -> RIFT_STONE_BRICKS.get().m_49966_(), stone(MapColor.f_283889_, 2.0f)));
    public static final RegistryObject<SlabBlock> RIFT_STONE_BRICK_SLAB = reg("rift_stone_brick_slab",
            () -> new SlabBlock(stone(MapColor.f_283889_, 2.0f)));
    /**
     * The wall appends m_280606_ to its own fresh stone() builder, so that extra call does not
     * reach the brick slab or stairs.
     */
    public static final RegistryObject<WallBlock> RIFT_STONE_BRICK_WALL = reg("rift_stone_brick_wall",
            () -> new WallBlock(stone(MapColor.f_283889_, 2.0f).m_280606_()));
    /**
     * As with the brick stairs, the base state comes from a supplier that calls
     * COBBLED_RIFT_STONE.get() only when invoked, so the base block must be registered by then
     * rather than built during static init.
     */
    public static final RegistryObject<StairBlock> COBBLED_RIFT_STONE_STAIRS = reg("cobbled_rift_stone_stairs",
            () -> new StairBlock(() -> COBBLED_RIFT_STONE.get().m_49966_(), stone(MapColor.f_283889_, 2.0f)));
    public static final RegistryObject<SlabBlock> COBBLED_RIFT_STONE_SLAB = reg("cobbled_rift_stone_slab",
            () -> new SlabBlock(stone(MapColor.f_283889_, 2.0f)));
    public static final RegistryObject<WallBlock> COBBLED_RIFT_STONE_WALL = reg("cobbled_rift_stone_wall",
            () -> new WallBlock(stone(MapColor.f_283889_, 2.0f).m_280606_()));

    /**
     * Soil and moss build their own chains instead of stone(), with a single value passed to
     * m_60978_ and no m_60999_ call.
     */
    public static final RegistryObject<Block> RIFT_SOIL = reg("rift_soil",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283748_)
                    .m_60978_(0.6f)
                    .m_60918_(SoundType.f_154672_)));
    /**
     * Uses a different MapColor and SoundType from the soil above; no per-state function is set.
     */
    public static final RegistryObject<Block> RIFT_MOSS_BLOCK = reg("rift_moss_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283772_)
                    .m_60978_(0.7f)
                    .m_60918_(SoundType.f_154669_)));

    // --- Ores ---
    public static final RegistryObject<DropExperienceBlock> RESONITE_ORE = reg("resonite_ore",
            () -> new DropExperienceBlock(stone(MapColor.f_283889_, 3.0f), UniformInt.m_146622_(1, 3)));
    /**
     * Experience is drawn from a UniformInt range of 3 to 6, against 1 to 3 for resonite; the 3.5f
     * and the constant 4 are applied to the fresh stone() builder before it is passed in.
     */
    public static final RegistryObject<DropExperienceBlock> ECHOLITE_ORE = reg("echolite_ore",
            () -> new DropExperienceBlock(stone(MapColor.f_283889_, 3.5f).m_60953_(s -> 4), UniformInt.m_146622_(3, 6)));
    /**
     * Top ore of the three: 6.0f, an experience range of 6 to 12, and the MapColor shared with
     * ABYSSAL_RIFT_STONE and DISSONITE_BLOCK.
     */
    public static final RegistryObject<DropExperienceBlock> DISSONITE_ORE = reg("dissonite_ore",
            () -> new DropExperienceBlock(stone(MapColor.f_283927_, 6.0f).m_60953_(s -> 3), UniformInt.m_146622_(6, 12)));

    // --- Resonite tier ---
    public static final RegistryObject<Block> RAW_RESONITE_BLOCK = reg("raw_resonite_block",
            () -> new Block(stone(MapColor.f_283772_, 5.0f)));
    /**
     * Built by hand rather than with stone() because it uses SoundType.f_56743_, the sound the
     * tuner registration marks as METAL, instead of the stone() sound.
     */
    public static final RegistryObject<Block> RESONITE_BLOCK = reg("resonite_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283772_)
                    .m_60913_(5.0f, 6.0f)
                    .m_60918_(SoundType.f_56743_)
                    .m_60999_()));

    // --- Echolite (softly glowing, amethyst-like) ---
    public static final RegistryObject<Block> ECHOLITE_BLOCK = reg("echolite_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283869_)
                    .m_60978_(1.5f)
                    .m_60918_(SoundType.f_154654_)
                    .m_60953_(s -> 8)
                    .m_60999_()));
    /**
     * PushReaction.DESTROY makes a piston break the cluster instead of moving it; m_280606_ is
     * added here as on the walls.
     */
    public static final RegistryObject<AmethystClusterBlock> ECHOLITE_CLUSTER = reg("echolite_cluster",
            () -> new AmethystClusterBlock(7, 3,
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283869_)
                            .m_60978_(1.5f)
                            .m_60918_(SoundType.f_154655_)
                            .m_60955_()
                            .m_60953_(s -> 9)
                            .m_280606_()
                            .m_278166_(PushReaction.DESTROY)));

    // --- Dissonite ---
    public static final RegistryObject<Block> DISSONITE_BLOCK = reg("dissonite_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(30.0f, 1200.0f)
                    .m_60918_(SoundType.f_56725_)
                    .m_60953_(s -> 5)
                    .m_60999_()));

    // --- Resonant tree ---
    public static final RegistryObject<RotatedPillarBlock> RESONANT_LOG = reg("resonant_log",
            () -> new RotatedPillarBlock(wood()));
    /**
     * Log, stripped log and wood all call wood(), which returns a new builder each time, so these
     * three differ only by registry name.
     */
    public static final RegistryObject<RotatedPillarBlock> STRIPPED_RESONANT_LOG = reg("stripped_resonant_log",
            () -> new RotatedPillarBlock(wood()));
    public static final RegistryObject<RotatedPillarBlock> RESONANT_WOOD = reg("resonant_wood",
            () -> new RotatedPillarBlock(wood()));
    public static final RegistryObject<Block> RESONANT_PLANKS = reg("resonant_planks",
            () -> new Block(wood()));
    /**
     * The stairs read the planks' state lazily through RESONANT_PLANKS.get(), so the planks must
     * be registered before that supplier is called.
     */
    public static final RegistryObject<StairBlock> RESONANT_STAIRS = reg("resonant_stairs",
            () -> new StairBlock(() -> RESONANT_PLANKS.get().m_49966_(), wood()));
    public static final RegistryObject<SlabBlock> RESONANT_SLAB = reg("resonant_slab",
            () -> new SlabBlock(wood()));
    /**
     * Leaves and sapling start from properties taken from vanilla blocks in Blocks and then
     * override only what follows, here MapColor and a constant 4.
     */
    public static final RegistryObject<LeavesBlock> RESONANT_LEAVES = reg("resonant_leaves",
            () -> new LeavesBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50050_)
                    .m_284180_(MapColor.f_283772_)
                    .m_60953_(s -> 4)));
    /**
     * The ResonantTreeGrower is created inside the supplier, so it is constructed only when the
     * block register runs it.
     */
    public static final RegistryObject<SaplingBlock> RESONANT_SAPLING = reg("resonant_sapling",
            () -> new SaplingBlock(new ResonantTreeGrower(),
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50746_)
                            .m_284180_(MapColor.f_283772_)));

    /**
     * Every call returns a separate builder, so callers may chain further settings without
     * affecting other wooden blocks.
     */
    private static BlockBehaviour.Properties wood() {
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283772_)
                .m_60913_(2.0f, 3.0f)
                .m_60918_(SoundType.f_271497_)
                .m_278183_();
    }

    // --- Rift flora ---
    public static final RegistryObject<FlowerBlock> RIFT_BLOOM = reg("rift_bloom",
            () -> new FlowerBlock(() -> MobEffects.f_19611_, 100,
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50114_)
                            .m_284180_(MapColor.f_283931_)
                            .m_60953_(s -> 10)));
    /**
     * Takes its properties from a vanilla block and overrides only the MapColor and the per-state
     * constant 2.
     */
    public static final RegistryObject<TallGrassBlock> ECHO_FERN = reg("echo_fern",
            () -> new TallGrassBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50035_)
                    .m_284180_(MapColor.f_283772_)
                    .m_60953_(s -> 2)));

    // --- Essence Lotus ---
    public static final RegistryObject<EssenceLotusBlock> ESSENCE_LOTUS = ModBlocks.BLOCKS.register("essence_lotus",
            () -> new EssenceLotusBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50196_)
                    .m_284180_(MapColor.f_283765_)
                    .m_60953_(s -> 9)));

    // --- Echo Vines ---
    /** The growing tip. */
    public static final RegistryObject<EchoVinesBlock> ECHO_VINES = reg("echo_vines",
            () -> new EchoVinesBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50702_)
                    .m_284180_(MapColor.f_283772_)
                    .m_60953_(s -> 11)));
    /** The grown body; registered directly, so it is not in {@link #ALL}. */
    public static final RegistryObject<EchoVinesBlock.Plant> ECHO_VINES_PLANT = ModBlocks.BLOCKS.register(
            "echo_vines_plant",
            () -> new EchoVinesBlock.Plant(BlockBehaviour.Properties.m_60926_(Blocks.f_50703_)
                    .m_284180_(MapColor.f_283772_)
                    .m_60953_(s -> 3)));

    // --- Lighting ---
    public static final RegistryObject<Block> ESSENCE_LAMP = reg("essence_lamp",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283765_)
                    .m_60978_(0.6f)
                    .m_60918_(SoundType.f_154654_)
                    .m_60953_(s -> 15)));

    // --- Rift Altar ---
    public static final RegistryObject<RiftAltarBlock> RIFT_ALTAR = reg("rift_altar",
            () -> new RiftAltarBlock(stone(MapColor.f_283931_, 50.0f)
            .m_60913_(-1.0f, 3600000.0f)
            .m_60955_()
            .m_60953_(s -> s.m_61143_(RiftAltarBlock.LIT) ? 15 : 6)));

    // --- helpers ---
    private static BlockBehaviour.Properties stone(MapColor color, float strength) {
        // Starts a fresh builder each call and fixes the second value of m_60913_ at 6.0f; for
        // example stone(MapColor.f_283889_, 3.0f) for resonite ore yields m_60913_(3.0f, 6.0f).
        // Callers may chain more setters afterwards, as RIFT_ALTAR does when it calls m_60913_
        // again with -1.0f and 3600000.0f, replacing the pair set here.
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(color)
                .m_60913_(strength, 6.0f)
                .m_60918_(SoundType.f_154677_)
                .m_60999_();
    }

    /**
     * Single path for blocks that should appear in ALL; it returns the same RegistryObject it
     * stores, so the field and the list element are one object.
     */
    private static <T extends Block> RegistryObject<T> reg(String name, Supplier<T> block) {
        RegistryObject<T> ro = ModBlocks.BLOCKS.register(name, block);
        // Appending right after registering keeps ALL in field declaration order, since reg runs
        // once per field during static init.
        ALL.add(ro);
        return ro;
    }

    /** Touch to force static init of the deferred registers. */
    public static void init() {}

    /**
     * Private so the class is never instantiated; it only carries static registrations and ALL.
     */
    private WorldBlocks() {}
}
