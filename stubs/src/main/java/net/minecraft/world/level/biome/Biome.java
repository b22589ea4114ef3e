// Stand-in for Minecraft's Biome: keeps a biome's climate values (temperature, downfall, precipitation).
package net.minecraft.world.level.biome;

import com.google.gson.JsonObject;

public final class Biome {
    private final boolean hasPrecipitation;
    private final float temperature;
    private final float downfall;

    public Biome(boolean hasPrecipitation, float temperature, float downfall) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
        this.downfall = downfall;
    }

    /** Reads a {@code data/<ns>/worldgen/biome/<name>.json} object (climate keys only). */
    public static Biome fromJson(JsonObject json) {
        // Missing climate keys get defaults in this stub, while vanilla's biome codec requires
        // has_precipitation, temperature and downfall.
        boolean rain = !json.has("has_precipitation") || json.get("has_precipitation").getAsBoolean();
        float temp = json.has("temperature") ? json.get("temperature").getAsFloat() : 0.8f;
        float down = json.has("downfall") ? json.get("downfall").getAsFloat() : 0.4f;
        return new Biome(rain, temp, down);
    }

    @Override
    public String toString() {
        return "Biome{temperature=" + temperature + ", downfall=" + downfall
                + (hasPrecipitation ? ", precipitation" : "") + "}";
    }
}
