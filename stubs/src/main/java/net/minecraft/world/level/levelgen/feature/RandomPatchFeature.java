// Stand-in for Minecraft's RandomPatchFeature: a number of tries scattered around the origin, each placing the patch's inline feature.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration;

public class RandomPatchFeature extends Feature<RandomPatchConfiguration> {
    public RandomPatchFeature() {
        // Passes no codec, unlike Minecraft's features.
        super(null);
    }

    @Override
    RandomPatchConfiguration readConfig(JsonObject config) {
        return RandomPatchConfiguration.fromJson(config);
    }

    /**
     * place: each try moves from the origin by the difference of two draws in 0..spread on every
     * axis (so near the origin more often than far), and places the inline feature there; true if
     * any try placed.
     */
    @Override
    public boolean m_142674_(FeaturePlaceContext<RandomPatchConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();
        RandomPatchConfiguration config = context.m_159778_();
        int placed = 0;
        for (int i = 0; i < config.tries; i++) {
            int dx = spread(random, config.xzSpread);
            int dy = spread(random, config.ySpread);
            int dz = spread(random, config.xzSpread);
            if (config.placeAt(level, context.m_159775_(), random, origin.m_7918_(dx, dy, dz))) placed++;
        }
        return placed > 0;
    }

    private static int spread(RandomSource random, int spread) {
        return random.m_188503_(spread + 1) - random.m_188503_(spread + 1);
    }
}
