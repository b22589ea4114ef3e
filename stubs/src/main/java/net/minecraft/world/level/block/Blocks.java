// Stand-in for Minecraft's Blocks: the vanilla blocks the mod reads, registered under their vanilla ids and tags.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.material.Fluids;

/**
 * Only the vanilla blocks listed here are created, each with fewer settings than vanilla gives it
 * (no map colours, for instance).
 */
public class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new AirBlock(Properties.m_284310_().m_60910_().m_222994_()));
    /** CAVE_AIR */
    public static final Block f_50627_ = register("cave_air", new AirBlock(Properties.m_284310_().m_60910_().m_222994_()));
    /** STONE */
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_60999_().m_60913_(1.5F, 6.0F)));
    /** DIRT */
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    /** SAND */
    public static final Block f_49992_ = register("sand", new Block(Properties.m_284310_().m_60978_(0.5F)));
    /** WATER */
    public static final Block f_49990_ = register("water",
            new LiquidBlock(() -> Fluids.f_76193_, Properties.m_284310_().m_60910_().m_60978_(100.0F).m_222994_()));
    /** LAVA */
    public static final Block f_49991_ = register("lava",
            new LiquidBlock(() -> Fluids.f_76195_, Properties.m_284310_().m_60910_().m_60978_(100.0F).m_60953_(state -> 15).m_222994_()));
    /** GRASS (the short plant) */
    public static final Block f_50034_ = register("grass", new TallGrassBlock(plant()));
    /** FERN */
    public static final Block f_50035_ = register("fern", new TallGrassBlock(plant()));
    /** TALL_GRASS */
    public static final Block f_50359_ = register("tall_grass", new DoublePlantBlock(plant()));
    /** OAK_LEAVES */
    public static final Block f_50050_ = register("oak_leaves",
            new LeavesBlock(Properties.m_284310_().m_60978_(0.2F).m_60955_().m_278183_()));
    /** OAK_SAPLING */
    public static final Block f_50746_ = register("oak_sapling",
            new SaplingBlock(new OakTreeGrower(), plant().m_60977_()));
    /** DANDELION */
    public static final Block f_50111_ = register("dandelion", new FlowerBlock(() -> MobEffects.f_19618_, 7, plant()));
    /** POPPY */
    public static final Block f_50112_ = register("poppy", new FlowerBlock(() -> MobEffects.f_19611_, 5, plant()));
    /** ALLIUM */
    public static final Block f_50114_ = register("allium", new FlowerBlock(() -> MobEffects.f_19607_, 4, plant()));
    /** CORNFLOWER */
    public static final Block f_50121_ = register("cornflower", new FlowerBlock(() -> MobEffects.f_19603_, 6, plant()));
    /** RED_MUSHROOM */
    public static final Block f_50073_ = register("red_mushroom", new BushBlock(plant()));
    /** RED_MUSHROOM_BLOCK */
    public static final Block f_50181_ = register("red_mushroom_block",
            new HugeMushroomBlock(Properties.m_284310_().m_60978_(0.2F).m_278183_()));
    /** MUSHROOM_STEM */
    public static final Block f_50182_ = register("mushroom_stem",
            new HugeMushroomBlock(Properties.m_284310_().m_60978_(0.2F).m_278183_()));
    /** CACTUS */
    public static final Block f_50128_ = register("cactus", new CactusBlock(Properties.m_284310_().m_60977_().m_60978_(0.4F)));
    /** LILY_PAD */
    public static final Block f_50196_ = register("lily_pad", new WaterlilyBlock(Properties.m_284310_().m_60978_(0.0F).m_60955_()));
    /** SWEET_BERRY_BUSH */
    public static final Block f_50685_ = register("sweet_berry_bush", new SweetBerryBushBlock(plant().m_60977_()));
    /** WEEPING_VINES */
    public static final Block f_50702_ = register("weeping_vines", new WeepingVinesBlock(plant().m_60977_()));
    /** WEEPING_VINES_PLANT */
    public static final Block f_50703_ = register("weeping_vines_plant", new WeepingVinesPlantBlock(plant()));
    /** CHEST */
    public static final Block f_50087_ = register("chest", new ChestBlock(Properties.m_284310_().m_60978_(2.5F).m_278183_()));
    /** DISPENSER */
    public static final Block f_50061_ = register("dispenser", new DispenserBlock(Properties.m_284310_().m_60999_().m_60978_(3.5F)));
    /** REDSTONE_BLOCK */
    public static final Block f_50330_ = register("redstone_block", new PoweredBlock(Properties.m_284310_()
            .m_60999_().m_60913_(5.0F, 6.0F).m_60924_((state, level, pos) -> false)));
    /** HOPPER */
    public static final Block f_50332_ = register("hopper",
            new Block(Properties.m_284310_().m_60999_().m_60913_(3.0F, 4.8F).m_60955_()));
    /** SEA_LANTERN */
    public static final Block f_50386_ = register("sea_lantern",
            new Block(Properties.m_284310_().m_60978_(0.3F).m_60953_(state -> 15)));
    /** BRICKS */
    public static final Block f_50470_ = register("bricks", new Block(Properties.m_284310_().m_60999_().m_60913_(2.0F, 6.0F)));
    /** END_ROD */
    public static final Block f_50489_ = register("end_rod",
            new Block(Properties.m_284310_().m_60978_(0.0F).m_60953_(state -> 14).m_60955_()));
    /** SOUL_LANTERN */
    public static final Block f_50682_ = register("soul_lantern",
            new LanternBlock(Properties.m_284310_().m_60999_().m_60978_(3.5F).m_60953_(state -> 10).m_60955_()));
    /** CAMPFIRE */
    public static final Block f_50683_ = register("campfire",
            new CampfireBlock(Properties.m_284310_().m_60978_(2.0F).m_60953_(state -> 15).m_60955_()));
    /** CRYING_OBSIDIAN */
    public static final Block f_50723_ = register("crying_obsidian",
            new Block(Properties.m_284310_().m_60999_().m_60913_(50.0F, 1200.0F).m_60953_(state -> 10)));
    /** POLISHED_BLACKSTONE */
    public static final Block f_50734_ = register("polished_blackstone",
            new Block(Properties.m_284310_().m_60999_().m_60913_(2.0F, 6.0F)));
    /** POLISHED_BLACKSTONE_BRICKS */
    public static final Block f_50735_ = register("polished_blackstone_bricks",
            new Block(Properties.m_284310_().m_60999_().m_60913_(1.5F, 6.0F)));
    /** MOSS_CARPET */
    public static final Block f_152543_ = register("moss_carpet", new CarpetBlock(Properties.m_284310_().m_60978_(0.1F)));
    /** MOSS_BLOCK */
    public static final Block f_152544_ = register("moss_block", new Block(Properties.m_284310_().m_60978_(0.1F)));
    /** POLISHED_DEEPSLATE */
    public static final Block f_152555_ = register("polished_deepslate", deepslate());
    /** DEEPSLATE_TILES */
    public static final Block f_152559_ = register("deepslate_tiles", deepslate());
    /** DEEPSLATE_BRICKS */
    public static final Block f_152589_ = register("deepslate_bricks", deepslate());
    /** CRACKED_DEEPSLATE_BRICKS */
    public static final Block f_152593_ = register("cracked_deepslate_bricks", deepslate());
    /** MUD */
    public static final Block f_220864_ = register("mud", new MudBlock(Properties.m_284310_().m_60978_(0.5F)));

    static {
        Registry<Block> blocks = BuiltInRegistries.f_256975_;
        // Tags are filled from code here with just these members, whereas vanilla loads block tags
        // from data packs, so its tags hold many more blocks.
        blocks.addToTag(BlockTags.f_13041_, List.of(f_50111_, f_50112_, f_50114_, f_50121_));
        blocks.addToTag(BushBlock.DIRT, List.of(f_50493_, f_152544_, f_220864_));
        blocks.addToTag(SugarCaneBlock.SAND, List.of(f_49992_));
    }

    private Blocks() {
    }

    /** Settings of a small plant: no collision, broken at once. */
    private static Properties plant() {
        return Properties.m_284310_().m_60910_().m_60978_(0.0F);
    }

    private static Block deepslate() {
        return new Block(Properties.m_284310_().m_60999_().m_60913_(3.5F, 6.0F));
    }

    // A bed and a respawn anchor, for the blocks that work in some dimensions only.
    static {
        // These two are only in the registry, with no public constants, unlike vanilla's Blocks
        // fields for the red bed and respawn anchor.
        register("red_bed", new BedBlock(Properties.m_284310_().m_60978_(0.2F)));
        register("respawn_anchor", new RespawnAnchorBlock(Properties.m_284310_().m_60999_().m_60913_(50.0F, 1200.0F)));
    }

    private static Block register(String id, Block block) {
        return Registry.m_122961_(BuiltInRegistries.f_256975_, id, block);
    }

    /** The oak sapling's grower: the vanilla oak tree feature. */
    private static final class OakTreeGrower extends AbstractTreeGrower {
        private static final ResourceKey<ConfiguredFeature<?, ?>> OAK =
                ResourceKey.m_135785_(Registries.f_256911_, new ResourceLocation("oak"));

        @Override
        protected ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean hasFlowers) {
            // The grower always gives the plain oak feature here, ignoring random and hasFlowers.
            // Vanilla's oak grower picks a fancy oak one time in ten, and bee-nest variants when
            // there are flowers nearby.
            return OAK;
        }
    }
}
