// Stand-in for Minecraft's DimensionType: sky light, ceiling and build height of a dimension.
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

import com.google.gson.JsonObject;

/**
 * @param f_63854_ fixedTime (empty when the sun moves)
 * @param f_223549_ hasSkyLight
 * @param f_63856_ hasCeiling
 * @param f_156647_ minY
 * @param f_156648_ height
 */
public record DimensionType(OptionalLong f_63854_, boolean f_223549_, boolean f_63856_, int f_156647_, int f_156648_) {
    /** The overworld's settings. */
    public static final DimensionType OVERWORLD = new DimensionType(OptionalLong.empty(), true, false, -64, 384);
    /** The nether's settings. */
    public static final DimensionType NETHER = new DimensionType(OptionalLong.of(18000L), false, true, 0, 256);
    /** The end's settings. */
    public static final DimensionType END = new DimensionType(OptionalLong.of(6000L), false, false, 0, 256);

    /** Reads a {@code data/<ns>/dimension_type/<name>.json} object; missing keys take the overworld's values. */
    public static DimensionType fromJson(JsonObject json) {
        OptionalLong fixed = json.has("fixed_time") ? OptionalLong.of(json.get("fixed_time").getAsLong())
                : OptionalLong.empty();
        // Missing keys take defaults here, while Minecraft's codec rejects a dimension type that
        // lacks them.
        boolean sky = !json.has("has_skylight") || json.get("has_skylight").getAsBoolean();
        boolean ceiling = json.has("has_ceiling") && json.get("has_ceiling").getAsBoolean();
        int minY = json.has("min_y") ? json.get("min_y").getAsInt() : OVERWORLD.f_156647_;
        int height = json.has("height") ? json.get("height").getAsInt() : OVERWORLD.f_156648_;
        return new DimensionType(fixed, sky, ceiling, minY, height);
    }
}
