// Stand-in helper for Minecraft's block state providers in feature JSON: reads a simple_state_provider's state.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

final class JsonStates {
    private JsonStates() {
    }

    /**
     * The state of a {@code {"type": "minecraft:simple_state_provider", "state": {"Name", "Properties"}}}
     * provider; properties the stand-in block does not model are passed over.
     */
    static BlockState provided(JsonObject provider) {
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
