// Stand-in for Minecraft's ConfiguredFeature: a feature paired with its configuration.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonObject;
import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * @param f_65377_ feature
 * @param f_65378_ config
 */
public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F f_65377_, FC f_65378_) {
    /** place */
    public boolean m_224953_(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return f_65377_.m_225028_(f_65378_, level, generator, random, origin);
    }

    /**
     * Reads a {@code data/<ns>/worldgen/configured_feature/<name>.json} object: "type" names a
     * registered feature. Features without settings (like the mod's own) take their fixed
     * configuration; the stand-in's vanilla features read their "config" themselves; others give null.
     */
    @Nullable
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ConfiguredFeature<?, ?> fromJson(JsonObject json) {
        Feature<?> feature = BuiltInRegistries.f_256810_.m_7745_(new ResourceLocation(json.get("type").getAsString()));
        if (feature == null) return null;
        FeatureConfiguration config = feature.readConfig(json.has("config") ? json.getAsJsonObject("config") : new JsonObject());
        return config == null ? null : new ConfiguredFeature(feature, config);
    }
}
