// Stand-in for Minecraft's GsonHelper: typed reads from JSON objects with clear errors.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

/**
 * This stub throws the same JsonSyntaxException as Minecraft's GsonHelper, but its messages are
 * worded differently, for example "No string name given" for a missing member.
 */
public final class GsonHelper {
    private GsonHelper() {
    }

    /** convertToString */
    public static String m_13805_(JsonElement json, String member) {
        if (json != null && json.isJsonPrimitive()) {
            return json.getAsString();
        }
        throw new JsonSyntaxException(member + " should be a string, not " + type(json));
    }

    /** getAsString */
    public static String m_13906_(JsonObject json, String member) {
        if (json.has(member)) {
            return m_13805_(json.get(member), member);
        }
        throw new JsonSyntaxException("No string " + member + " given");
    }

    /** convertToInt */
    public static int m_13897_(JsonElement json, String member) {
        if (json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
            return json.getAsInt();
        }
        throw new JsonSyntaxException(member + " should be an integer, not " + type(json));
    }

    /** getAsInt (with a default) */
    public static int m_13824_(JsonObject json, String member, int fallback) {
        return json.has(member) ? m_13897_(json.get(member), member) : fallback;
    }

    /** convertToJsonObject */
    public static JsonObject m_13918_(JsonElement json, String member) {
        if (json != null && json.isJsonObject()) {
            return json.getAsJsonObject();
        }
        throw new JsonSyntaxException(member + " should be an object, not " + type(json));
    }

    /** getAsJsonObject */
    public static JsonObject m_13930_(JsonObject json, String member) {
        if (json.has(member)) {
            return m_13918_(json.get(member), member);
        }
        throw new JsonSyntaxException("No object " + member + " given");
    }

    /** convertToJsonArray */
    public static JsonArray m_13924_(JsonElement json, String member) {
        if (json != null && json.isJsonArray()) {
            return json.getAsJsonArray();
        }
        throw new JsonSyntaxException(member + " should be an array, not " + type(json));
    }

    /** getAsJsonArray */
    public static JsonArray m_13933_(JsonObject json, String member) {
        if (json.has(member)) {
            return m_13924_(json.get(member), member);
        }
        throw new JsonSyntaxException("No array " + member + " given");
    }

    private static String type(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return "null";
        }
        if (json.isJsonArray()) {
            return "an array";
        }
        if (json.isJsonObject()) {
            return "an object";
        }
        if (json.isJsonPrimitive()) {
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isNumber()) {
                return "a number (" + p.getAsNumber() + ")";
            }
            if (p.isBoolean()) {
                return "a boolean (" + p.getAsBoolean() + ")";
            }
            return "a string (" + p.getAsString() + ")";
        }
        return json.toString();
    }
}
