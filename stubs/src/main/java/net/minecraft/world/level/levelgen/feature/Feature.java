// Stand-in for Minecraft's Feature: a placeable world-gen piece; subclasses place blocks in m_142674_.
package net.minecraft.world.level.levelgen.feature;

import java.util.Optional;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    // The vanilla feature types the mod's data names, under their vanilla ids.
    static {
        register("huge_brown_mushroom", new HugeBrownMushroomFeature());
        register("tree", new TreeFeature());
        register("random_patch", new RandomPatchFeature());
        register("simple_block", new SimpleBlockFeature());
        register("lake", new LakeFeature());
    }

    final Codec<FC> configCodec;

    public Feature(Codec<FC> configCodec) {
        this.configCodec = configCodec;
    }

    private static <F extends Feature<?>> F register(String id, F feature) {
        return Registry.m_122961_(BuiltInRegistries.f_256810_, id, feature);
    }

    /** The configuration a configured feature's JSON "config" gives; features without settings have their fixed one. */
    FC readConfig(JsonObject config) {
        return configCodec == null ? null : configCodec.unitValue();
    }

    /** place: puts the feature into the level around the context's origin; false if it did not fit */
    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);

    /** place */
    public boolean m_225028_(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Minecraft first checks ensureCanWrite on the origin and returns false when that fails;
        // this stub skips that check.
        return m_142674_(new FeaturePlaceContext<>(Optional.empty(), level, generator, random, origin, config));
    }
}
