// Stand-in for Minecraft's SimpleBlockConfiguration: the one block state a simple_block feature puts down.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.google.gson.JsonObject;

import net.minecraft.world.level.block.state.BlockState;

public class SimpleBlockConfiguration implements FeatureConfiguration {
    public final BlockState toPlace;

    public SimpleBlockConfiguration(BlockState toPlace) {
        this.toPlace = toPlace;
    }

    /** Reads the "config" object: to_place (a simple state provider). */
    public static SimpleBlockConfiguration fromJson(JsonObject json) {
        return new SimpleBlockConfiguration(TreeConfiguration.provided(json.getAsJsonObject("to_place")));
    }
}
