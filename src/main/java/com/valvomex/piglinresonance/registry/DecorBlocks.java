/*
 * Registers every decorative block together with a block item under the same name, and collects
 * each block's handle in ALL. Field initializers and the static block run in textual order, so
 * blocks register in this order: the wood set, the rift-stone pieces, one mosaic and one lamp per
 * TunedKind, the lantern, the plants and mushroom blocks, and finally the ground blocks. Each
 * block goes through reg, which pairs it with a LoreBlockItem unless an item factory is passed;
 * the door and echo reed pass DoubleHighBlockItem. The registries create blocks and items lazily,
 * so the getters here can only be used once registration has filled the handles.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.content.LoreBlockItem;
import com.valvomex.piglinresonance.decor.CrystalGrassBlock;
import com.valvomex.piglinresonance.decor.GlimmerCapBlock;
import com.valvomex.piglinresonance.decor.SingingBellflowerBlock;
import com.valvomex.piglinresonance.tech.TunedKind;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.HugeMushroomBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.MudBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.RegistryObject;

/**
 * Decor blocks: the resonant wood set (door, trapdoor, fence, gate, button, pressure
 * plate), rift-stone stairs, slabs and walls, tuned mosaics and crystal lamps (one per
 * band), and the biome plants and ground blocks. Every block is collected in {@link #ALL}.
 */
public final class DecorBlocks {

    /**
     * Declared before every reg call because static fields initialize in textual order and reg
     * appends to this list. If it were moved below any registration, it would still be null when
     * reg runs. Entries follow registration order.
     */
    public static final List<RegistryObject<? extends Block>> ALL = new ArrayList<>();

    // ── Resonant wood set ──
    public static final RegistryObject<DoorBlock> RESONANT_DOOR = reg("resonant_door",
            () -> new DoorBlock(wood().m_60955_().m_278166_(PushReaction.DESTROY), BlockSetType.f_271401_),
            b -> new DoubleHighBlockItem(b, new Item.Properties()));
    /**
     * The four-argument predicate returns false for every input, a setting the other wood pieces
     * don't add.
     */
    public static final RegistryObject<TrapDoorBlock> RESONANT_TRAPDOOR = reg("resonant_trapdoor",
            () -> new TrapDoorBlock(wood().m_60955_().m_60922_((s, l, p, t) -> false), BlockSetType.f_271401_));
    public static final RegistryObject<FenceBlock> RESONANT_FENCE = reg("resonant_fence",
            () -> new FenceBlock(wood()));
    public static final RegistryObject<FenceGateBlock> RESONANT_FENCE_GATE = reg("resonant_fence_gate",
            () -> new FenceGateBlock(wood(), WoodType.f_271224_));
    /**
     * Built from its own property chain rather than wood(), so it doesn't pick up wood()'s
     * settings; 30 and true go straight to the ButtonBlock constructor.
     */
    public static final RegistryObject<ButtonBlock> RESONANT_BUTTON = reg("resonant_button",
            () -> new ButtonBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(0.5F)
                    .m_278166_(PushReaction.DESTROY), BlockSetType.f_271401_, 30, true));
    public static final RegistryObject<PressurePlateBlock> RESONANT_PRESSURE_PLATE = reg("resonant_pressure_plate",
            () -> new PressurePlateBlock(PressurePlateBlock.Sensitivity.EVERYTHING,
                    wood().m_60910_().m_60978_(0.5F).m_278166_(PushReaction.DESTROY), BlockSetType.f_271401_));

    // ── Rift-stone craft line ──
    public static final RegistryObject<StairBlock> POLISHED_RIFT_STONE_STAIRS = reg(
            "polished_rift_stone_stairs", () -> new StairBlock(
                    () -> WorldBlocks.POLISHED_RIFT_STONE.get().m_49966_(), stone()));
    public static final RegistryObject<SlabBlock> POLISHED_RIFT_STONE_SLAB = reg(
            "polished_rift_stone_slab", () -> new SlabBlock(stone()));
    public static final RegistryObject<WallBlock> POLISHED_RIFT_STONE_WALL = reg(
            "polished_rift_stone_wall", () -> new WallBlock(stone().m_280606_()));

    public static final RegistryObject<Block> RIFT_TILES = reg("rift_tiles",
            () -> new Block(stone()));
    /**
     * The base state is supplied lazily because RIFT_TILES is only a registry handle at this
     * point. Calling get() inside the lambda defers the lookup until the stair asks for it, after
     * RIFT_TILES has been created.
     */
    public static final RegistryObject<StairBlock> RIFT_TILE_STAIRS = reg("rift_tile_stairs",
            () -> new StairBlock(() -> RIFT_TILES.get().m_49966_(), stone()));
    public static final RegistryObject<SlabBlock> RIFT_TILE_SLAB = reg("rift_tile_slab",
            () -> new SlabBlock(stone()));

    /**
     * EnumMap keeps entries in enum order. mosaic() and lamp() assume every TunedKind has an
     * entry, which the loops in the static block provide.
     */
    public static final Map<TunedKind, RegistryObject<Block>> MOSAICS = new EnumMap<>(TunedKind.class);
    public static final Map<TunedKind, RegistryObject<Block>> LAMPS = new EnumMap<>(TunedKind.class);

    /**
     * These blank finals get their values in the static block below; each must be assigned exactly
     * once there or the class won't compile.
     */
    public static final RegistryObject<LanternBlock> ECHO_LANTERN;
    public static final RegistryObject<SingingBellflowerBlock> SINGING_BELLFLOWER;
    public static final RegistryObject<DoublePlantBlock> ECHO_REED;
    // foliage
    public static final RegistryObject<CrystalGrassBlock> CRYSTAL_GRASS;
    public static final RegistryObject<GlimmerCapBlock> GLIMMER_CAP;
    public static final RegistryObject<HugeMushroomBlock> GLIMMER_CAP_BLOCK;
    public static final RegistryObject<HugeMushroomBlock> GLIMMER_STEM;

    static {
        // one mosaic and one lamp per tuned kind
        for (TunedKind k : TunedKind.values()) {
            // Registry names come from each kind's key field. Every mosaic gets the same stone()
            // settings plus a state function returning 3, so the kinds differ only by name.
            MOSAICS.put(k, reg("tuned_mosaic_" + k.key,
                    () -> new Block(stone().m_60953_(s -> 3))));
        }
        for (TunedKind k : TunedKind.values()) {
            // Lamps use their own property chain instead of stone(), with a state function that
            // returns 15 for every state.
            LAMPS.put(k, reg("crystal_lamp_" + k.key,
                    () -> new Block(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283821_).m_60978_(0.8F)
                            .m_60918_(SoundType.f_154654_).m_60953_(s -> 15))));
        }

        // Copies the settings of an existing vanilla block, then overrides the map color and the
        // state function (here 13); the plants and mushroom blocks below follow the same pattern.
        ECHO_LANTERN = reg("echo_lantern", () -> new LanternBlock(
                BlockBehaviour.Properties.m_60926_(Blocks.f_50682_)
                        .m_284180_(MapColor.f_283772_).m_60953_(s -> 13)));
        SINGING_BELLFLOWER = reg("singing_bellflower", () -> new SingingBellflowerBlock(
                BlockBehaviour.Properties.m_60926_(Blocks.f_50121_)
                        .m_284180_(MapColor.f_283869_).m_60953_(s -> 5)));
        // A two-block-tall plant, so like the door it is paired with DoubleHighBlockItem instead
        // of the default LoreBlockItem.
        ECHO_REED = reg("echo_reed", () -> new DoublePlantBlock(
                BlockBehaviour.Properties.m_60926_(Blocks.f_50359_)
                        .m_284180_(MapColor.f_283772_).m_60953_(s -> 4)), b -> new DoubleHighBlockItem(b, new Item.Properties()));

        CRYSTAL_GRASS = reg("crystal_grass", () -> new CrystalGrassBlock(
                BlockBehaviour.Properties.m_60926_(Blocks.f_50034_)
                        .m_284180_(MapColor.f_283869_).m_60953_(s -> 2)));
        // The extra three-argument predicate returns false for every input; the other copied
        // plants don't add it.
        GLIMMER_CAP = reg("glimmer_cap", () -> new GlimmerCapBlock(
                BlockBehaviour.Properties.m_60926_(Blocks.f_50073_)
                        .m_284180_(MapColor.f_283916_).m_60953_(s -> 8)
                        .m_60982_((s, l, p) -> false)));
        GLIMMER_CAP_BLOCK = reg("glimmer_cap_block", () -> new HugeMushroomBlock(
                BlockBehaviour.Properties.m_60926_(Blocks.f_50181_)
                        .m_284180_(MapColor.f_283916_).m_60953_(s -> 12)));
        GLIMMER_STEM = reg("glimmer_stem", () -> new HugeMushroomBlock(
                BlockBehaviour.Properties.m_60926_(Blocks.f_50182_)
                        .m_284180_(MapColor.f_283772_).m_60953_(s -> 3)));
    }

    // ground blocks of the biomes
    public static final RegistryObject<Block> SINGING_TURF = reg("singing_turf", () -> new Block(BlockBehaviour.Properties
            .m_60926_(Blocks.f_152544_).m_284180_(MapColor.f_283916_).m_60918_(SoundType.f_154674_)
            .m_60978_(0.7F)));
    public static final RegistryObject<CarpetBlock> RIFT_MOSS_CARPET = reg("rift_moss_carpet", () -> new CarpetBlock(BlockBehaviour.Properties
            .m_60926_(Blocks.f_152543_).m_284180_(MapColor.f_283772_)));
    public static final RegistryObject<MudBlock> RIFT_MUD = reg("rift_mud", () -> new MudBlock(BlockBehaviour.Properties
            .m_60926_(Blocks.f_220864_).m_284180_(MapColor.f_283889_).m_60953_(s -> 1)));

    /**
     * Starts a new property chain on each call, so per-block additions such as the door's extra
     * calls stay local to that block.
     */
    private static BlockBehaviour.Properties wood() {
        return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283772_)
                .m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_271497_).m_278183_();
    }

    /**
     * Same approach as wood(): a new chain per block, with the two floats 2.0 and 6.0 and an extra
     * trailing call that wood() lacks.
     */
    private static BlockBehaviour.Properties stone() {
        return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283889_)
                .m_60913_(2.0F, 6.0F).m_60918_(SoundType.f_154679_).m_60999_();
    }

    /**
     * Both lookups unwrap a RegistryObject, so they only work after registration has created the
     * block.
     */
    public static Block mosaic(TunedKind k) { return MOSAICS.get(k).get(); }
    public static Block lamp(TunedKind k) { return LAMPS.get(k).get(); }

    /**
     * Default path: pairs the block with a LoreBlockItem that uses default item properties.
     */
    private static <T extends Block> RegistryObject<T> reg(String name, Supplier<T> block) {
        return reg(name, block, b -> new LoreBlockItem(b, new Item.Properties()));
    }

    /**
     * Registers the block and an item under the same name. The item supplier calls ro.get() only
     * when the item registry builds it, so the block must already exist by then. The handle is
     * added to ALL before it is returned.
     */
    private static <T extends Block> RegistryObject<T> reg(String name, Supplier<T> block,
                                                            Function<T, BlockItem> item) {
        RegistryObject<T> ro = ModBlocks.BLOCKS.register(name, block);
        ModItems.ITEMS.register(name, () -> item.apply(ro.get()));
        ALL.add(ro);
        return ro;
    }

    /**
     * Has no body. Calling it forces this class to load, which runs every field initializer and
     * the static block and so queues all the registrations above.
     */
    public static void init() { }

    private DecorBlocks() { }
}
