// Stand-in for Minecraft's HugeMushroomFeatureConfiguration: the cap and stem states and the cap's radius.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.google.gson.JsonObject;

import net.minecraft.world.level.block.state.BlockState;

public class HugeMushroomFeatureConfiguration implements FeatureConfiguration {
    public final BlockState capState;
    public final BlockState stemState;
    public final int foliageRadius;

    public HugeMushroomFeatureConfiguration(BlockState capState, BlockState stemState, int foliageRadius) {
        this.capState = capState;
        this.stemState = stemState;
        this.foliageRadius = foliageRadius;
    }

    /** Reads the "config" object: cap_provider, stem_provider (simple state providers), foliage_radius. */
    public static HugeMushroomFeatureConfiguration fromJson(JsonObject json) {
        return new HugeMushroomFeatureConfiguration(TreeConfiguration.provided(json.getAsJsonObject("cap_provider")),
                TreeConfiguration.provided(json.getAsJsonObject("stem_provider")),
                json.has("foliage_radius") ? json.get("foliage_radius").getAsInt() : 2);
    }
}
