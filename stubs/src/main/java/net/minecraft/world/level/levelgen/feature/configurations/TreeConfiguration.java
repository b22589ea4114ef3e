// Stand-in for Minecraft's TreeConfiguration: trunk and foliage states, a straight trunk's heights and a blob of foliage.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.world.level.block.state.BlockState;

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
        JsonObject trunk = json.getAsJsonObject("trunk_placer");
        JsonObject foliage = json.getAsJsonObject("foliage_placer");
        return new TreeConfiguration(JsonStates.provided(json.getAsJsonObject("trunk_provider")),
                JsonStates.provided(json.getAsJsonObject("foliage_provider")),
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
}
