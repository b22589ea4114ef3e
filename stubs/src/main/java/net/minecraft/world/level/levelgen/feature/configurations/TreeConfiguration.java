// Stand-in for Minecraft's TreeConfiguration: trunk and foliage states, a straight trunk's heights and a blob of foliage; reads the simple state providers of the feature configs.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class TreeConfiguration implements FeatureConfiguration {
    public final BlockState trunkState;
    public final BlockState foliageState;
    /** straight trunk placer: base height and the two random additions */
    public final int baseHeight;
    public final int heightRandA;
    public final int heightRandB;
    /** blob foliage placer: radius, offset from the trunk top, and height */
    public final int foliageRadius;
    public final int foliageOffset;
    public final int foliageHeight;

    public TreeConfiguration(BlockState trunkState, BlockState foliageState, int baseHeight, int heightRandA,
                             int heightRandB, int foliageRadius, int foliageOffset, int foliageHeight) {
        this.trunkState = trunkState;
        this.foliageState = foliageState;
        this.baseHeight = baseHeight;
        this.heightRandA = heightRandA;
        this.heightRandB = heightRandB;
        this.foliageRadius = foliageRadius;
        this.foliageOffset = foliageOffset;
        this.foliageHeight = foliageHeight;
    }

    /** Reads the "config" object of a minecraft:tree (simple state providers, trunk and foliage placer numbers). */
    public static TreeConfiguration fromJson(JsonObject json) {
        // The placers' types are not checked, so any trunk or foliage placer is read as straight
        // and blob; decorators, dirt_provider, minimum_size and force_dirt are not read, unlike
        // Minecraft.
        JsonObject trunk = json.getAsJsonObject("trunk_placer");
        JsonObject foliage = json.getAsJsonObject("foliage_placer");
        return new TreeConfiguration(provided(json.getAsJsonObject("trunk_provider")),
                provided(json.getAsJsonObject("foliage_provider")),
                trunk.get("base_height").getAsInt(), trunk.get("height_rand_a").getAsInt(),
                trunk.get("height_rand_b").getAsInt(), intOf(foliage, "radius"), intOf(foliage, "offset"),
                foliage.has("height") ? foliage.get("height").getAsInt() : 3);
    }

    /** An int provider given as a constant (a uniform provider is read as its minimum). */
    private static int intOf(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            return o.has("value") ? o.get("value").getAsInt() : o.get("min_inclusive").getAsInt();
        }
        return e.getAsInt();
    }

    /**
     * The state of a {@code {"type": "minecraft:simple_state_provider", "state": {"Name", "Properties"}}}
     * provider; properties the stand-in block does not model are passed over.
     */
    public static BlockState provided(JsonObject provider) {
        JsonObject state = provider.getAsJsonObject("state");
        ResourceLocation id = new ResourceLocation(state.get("Name").getAsString());
        if (!BuiltInRegistries.f_256975_.m_7804_(id)) throw new IllegalArgumentException("Unknown block " + id);
        Block block = BuiltInRegistries.f_256975_.m_7745_(id);
        BlockState out = block.m_49966_();
        if (state.has("Properties")) {
            for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("Properties").entrySet()) {
                Property<?> property = block.m_49965_().m_61081_(e.getKey());
                if (property != null) out = with(out, property, e.getValue().getAsString());
            }
        }
        return out;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String name) {
        for (T value : property.m_6908_()) {
            if (property.m_6940_(value).equals(name)) return state.m_61124_(property, value);
        }
        throw new IllegalArgumentException("No value " + name + " for " + property);
    }
}
