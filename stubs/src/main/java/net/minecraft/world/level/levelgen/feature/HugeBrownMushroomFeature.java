// Stand-in for Minecraft's HugeBrownMushroomFeature: a stem of 4-6 blocks under a flat square cap with its corners cut.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.HugeMushroomFeatureConfiguration;

public class HugeBrownMushroomFeature extends Feature<HugeMushroomFeatureConfiguration> {
    private static final TagKey<Block> DIRT = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("dirt"));
    private static final TagKey<Block> MUSHROOM_GROW_BLOCK =
            TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("mushroom_grow_block"));

    public HugeBrownMushroomFeature() {
        super(null);
    }

    @Override
    HugeMushroomFeatureConfiguration readConfig(JsonObject config) {
        return HugeMushroomFeatureConfiguration.fromJson(config);
    }

    /** place: needs dirt (or mushroom ground) below and free room for the stem and the cap. */
    @Override
    public boolean m_142674_(FeaturePlaceContext<HugeMushroomFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();
        HugeMushroomFeatureConfiguration config = context.m_159778_();
        int height = random.m_188503_(3) + 4;
        if (random.m_188503_(12) == 0) height *= 2;
        if (origin.m_123342_() <= level.m_141937_() || origin.m_123342_() + height + 1 >= level.m_151558_()) return false;
        BlockState ground = level.m_8055_(origin.m_7495_());
        if (!ground.m_204336_(DIRT) && !ground.m_204336_(MUSHROOM_GROW_BLOCK)) return false;
        int r = config.foliageRadius;
        for (int y = 0; y <= height; y++) {
            int radius = y < height ? 0 : r;
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    // Full radius is checked only on the cap layer; Minecraft's brown mushroom
                    // checks it on every layer from four up.
                    if (!free(level.m_8055_(origin.m_7918_(x, y, z)))) return false;
                }
            }
        }
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                if (Math.abs(x) == r && Math.abs(z) == r) continue;
                // Cap and stem are set as configured, without conditions; Minecraft skips
                // solid-rendering blocks and sets the cap's side faces per edge.
                level.m_7731_(origin.m_7918_(x, height, z), config.capState, 3);
            }
        }
        for (int y = 0; y < height; y++) {
            level.m_7731_(origin.m_6630_(y), config.stemState, 3);
        }
        return true;
    }

    static boolean free(BlockState state) {
        // Leaves count by class here; Minecraft tests the leaves tag.
        return state.m_60795_() || state.m_60734_() instanceof LeavesBlock;
    }
}
