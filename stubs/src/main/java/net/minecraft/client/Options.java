// Stand-in for Minecraft's Options: the key bindings (the vanilla movement/inventory/chat set at their default keys) and the selected language.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

/**
 * Only eleven of Minecraft's key bindings exist here.
 */
public class Options {
    /** keyMappings */
    public KeyMapping[] f_92059_ = {
        new KeyMapping("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement"),
        new KeyMapping("key.left", GLFW.GLFW_KEY_A, "key.categories.movement"),
        new KeyMapping("key.back", GLFW.GLFW_KEY_S, "key.categories.movement"),
        new KeyMapping("key.right", GLFW.GLFW_KEY_D, "key.categories.movement"),
        new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement"),
        new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement"),
        new KeyMapping("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.movement"),
        new KeyMapping("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory"),
        new KeyMapping("key.drop", GLFW.GLFW_KEY_Q, "key.categories.inventory"),
        new KeyMapping("key.chat", GLFW.GLFW_KEY_T, "key.categories.multiplayer"),
        new KeyMapping("key.command", GLFW.GLFW_KEY_SLASH, "key.categories.multiplayer"),
    };

    /** The selected language's code (the mod never reads it; the start selects it). */
    public String languageCode = "en_us";

    public Options() {
    }
}
