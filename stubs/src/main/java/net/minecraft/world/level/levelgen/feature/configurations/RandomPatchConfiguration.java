// Stand-in for Minecraft's RandomPatchConfiguration: how many tries, how far they spread, and the inline placed feature (a configured feature behind block-predicate filters) each try places.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.material.Fluid;

/**
 * Unlike the game, whose patch holds a placed feature with any placement modifiers, this stub
 * keeps a configured feature plus block-predicate filters.
 */
public class RandomPatchConfiguration implements FeatureConfiguration {
    public final int tries;
    public final int xzSpread;
    public final int ySpread;
    private final ConfiguredFeature<?, ?> feature;
    private final List<BiPredicate<WorldGenLevel, BlockPos>> filters;

    public RandomPatchConfiguration(int tries, int xzSpread, int ySpread, ConfiguredFeature<?, ?> feature,
                                    List<BiPredicate<WorldGenLevel, BlockPos>> filters) {
        this.tries = tries;
        this.xzSpread = xzSpread;
        this.ySpread = ySpread;
        this.feature = feature;
        this.filters = filters;
    }

    /** The placed feature at pos: its configured feature goes there if every filter passes; true if it placed. */
    public boolean placeAt(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
        for (BiPredicate<WorldGenLevel, BlockPos> filter : filters) {
            if (!filter.test(level, pos)) return false;
        }
        return feature.m_224953_(level, generator, random, pos);
    }

    /**
     * Reads the "config" object: tries, xz_spread, y_spread and "feature", an inline placed feature
     * ({"feature": a configured feature object, "placement": minecraft:block_predicate_filter entries}).
     */
    public static RandomPatchConfiguration fromJson(JsonObject json) {
        JsonObject placed = json.getAsJsonObject("feature");
        // The "feature" must be an inline object here, whereas the game also accepts a placed
        // feature's id.
        ConfiguredFeature<?, ?> feature = ConfiguredFeature.fromJson(placed.getAsJsonObject("feature"));
        if (feature == null) throw new IllegalArgumentException("Unknown feature in " + placed);
        List<BiPredicate<WorldGenLevel, BlockPos>> filters = new ArrayList<>();
        if (placed.has("placement")) {
            for (JsonElement e : placed.getAsJsonArray("placement")) {
                JsonObject modifier = e.getAsJsonObject();
                String type = modifier.get("type").getAsString();
                // Any other placement modifier throws here, though the game supports them all.
                if (!type.equals("minecraft:block_predicate_filter")) {
                    throw new IllegalArgumentException("Unknown placement modifier " + type);
                }
                filters.add(predicate(modifier.getAsJsonObject("predicate")));
            }
        }
        // tries, xz_spread and y_spread are required here; the game defaults them to 128, 7 and 3.
        return new RandomPatchConfiguration(json.get("tries").getAsInt(), json.get("xz_spread").getAsInt(),
                json.get("y_spread").getAsInt(), feature, filters);
    }

    /**
     * A block predicate: matching_blocks and matching_fluids (ids at an optional offset from the
     * position), all_of and any_of.
     */
    private static BiPredicate<WorldGenLevel, BlockPos> predicate(JsonObject json) {
        String type = json.get("type").getAsString();
        switch (type) {
            case "minecraft:matching_blocks": {
                Set<Block> blocks = ids(json.get("blocks"), BuiltInRegistries.f_256975_);
                int[] offset = offset(json);
                return (level, pos) -> blocks.contains(level.m_8055_(pos.m_7918_(offset[0], offset[1], offset[2])).m_60734_());
            }
            case "minecraft:matching_fluids": {
                Set<Fluid> fluids = ids(json.get("fluids"), BuiltInRegistries.f_257020_);
                int[] offset = offset(json);
                return (level, pos) -> fluids.contains(level.m_6425_(pos.m_7918_(offset[0], offset[1], offset[2])).m_76152_());
            }
            case "minecraft:all_of":
            case "minecraft:any_of": {
                List<BiPredicate<WorldGenLevel, BlockPos>> parts = new ArrayList<>();
                for (JsonElement e : json.getAsJsonArray("predicates")) parts.add(predicate(e.getAsJsonObject()));
                boolean all = type.equals("minecraft:all_of");
                return (level, pos) -> all ? parts.stream().allMatch(p -> p.test(level, pos))
                        : parts.stream().anyMatch(p -> p.test(level, pos));
            }
            // Other predicate types, such as not, solid or would_survive, throw here, though the
            // game supports them.
            default:
                throw new IllegalArgumentException("Unknown block predicate " + type);
        }
    }

    /** One id or a list of ids, each looked up in the registry. */
    private static <T> Set<T> ids(JsonElement json, Registry<T> registry) {
        JsonArray list = new JsonArray();
        if (json.isJsonArray()) list = json.getAsJsonArray();
        else list.add(json);
        Set<T> out = new HashSet<>();
        for (JsonElement e : list) {
            ResourceLocation id = new ResourceLocation(e.getAsString());
            if (!registry.m_7804_(id)) throw new IllegalArgumentException("Unknown id " + id);
            out.add(registry.m_7745_(id));
        }
        return out;
    }

    private static int[] offset(JsonObject json) {
        if (!json.has("offset")) return new int[3];
        JsonArray a = json.getAsJsonArray("offset");
        return new int[] {a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt()};
    }
}
