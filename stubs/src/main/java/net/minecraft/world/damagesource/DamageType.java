// Stand-in for Minecraft's DamageType: a kind of damage (message id and hunger cost), as read
// from data/<ns>/damage_type/*.json or made for the vanilla kinds in DamageTypes.
package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;

public record DamageType(String msgId, float exhaustion) {
    /** Reads a {@code data/<ns>/damage_type/<name>.json} object ("message_id", "exhaustion"). */
    public static DamageType fromJson(JsonObject json) {
        // Scaling is skipped; Minecraft requires it.
        return new DamageType(json.get("message_id").getAsString(),
                json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0f);
    }
}
