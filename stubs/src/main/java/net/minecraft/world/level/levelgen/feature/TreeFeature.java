// Stand-in for Minecraft's TreeFeature: a straight trunk on dirt topped by a blob of foliage.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public class TreeFeature extends Feature<TreeConfiguration> {
    private static final TagKey<Block> DIRT = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("dirt"));

    public TreeFeature() {
        super(null);
    }

    @Override
    TreeConfiguration readConfig(JsonObject config) {
        return TreeConfiguration.fromJson(config);
    }

    /**
     * place: the trunk height is base + rand(a + 1) + rand(b + 1); the ground must be dirt and the
     * trunk's column free. Foliage rows go from the blob's offset down over its height, each row a
     * square whose corners are sometimes left out, only where nothing stands yet.
     */
    @Override
    public boolean m_142674_(FeaturePlaceContext<TreeConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();
        TreeConfiguration config = context.m_159778_();
        int height = config.baseHeight + random.m_188503_(config.heightRandA + 1) + random.m_188503_(config.heightRandB + 1);
        if (origin.m_123342_() <= level.m_141937_() || origin.m_123342_() + height + 1 >= level.m_151558_()) return false;
        // The ground under the trunk is left as it is, unlike Minecraft, whose trunk placer turns
        // grass below a tree to dirt.
        if (!level.m_8055_(origin.m_7495_()).m_204336_(DIRT)) return false;
        for (int y = 0; y <= height; y++) {
            if (!HugeBrownMushroomFeature.free(level.m_8055_(origin.m_6630_(y)))) return false;
        }
        for (int y = 0; y < height; y++) {
            level.m_7731_(origin.m_6630_(y), config.trunkState, 3);
        }
        BlockPos top = origin.m_6630_(height);
        for (int dy = config.foliageOffset; dy >= config.foliageOffset - config.foliageHeight; dy--) {
            int radius = Math.max(config.foliageRadius - 1 - dy / 2, 0);
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    if (Math.abs(x) == radius && Math.abs(z) == radius && radius > 0
                            && (random.m_188503_(2) == 0 || dy == 0)) continue;
                    BlockPos p = top.m_7918_(x, dy, z);
                    if (level.m_8055_(p).m_60795_()) level.m_7731_(p, config.foliageState, 3);
                }
            }
        }
        return true;
    }
}
