// Stand-in for Minecraft's KeyMapping: a named key binding with its key code.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class KeyMapping {
    private final String name;
    private final int key;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
    }

    /** getName */
    public String m_90860_() {
        return name;
    }

    /** isUnbound */
    public boolean m_90862_() {
        return key == GLFW.GLFW_KEY_UNKNOWN;
    }

    /** getTranslatedKeyMessage: the bound key's label (e.g. "W", "Space", "Left Shift"). */
    public Component m_90863_() {
        return Component.m_237113_(label(key));
    }

    /**
     * Fixed English labels, not translated key names; other keys give "Key " plus the code, so
     * slash (47) gives "Key 47".
     */
    private static String label(int key) {
        if ((key >= GLFW.GLFW_KEY_A && key <= GLFW.GLFW_KEY_Z) || (key >= GLFW.GLFW_KEY_0 && key <= GLFW.GLFW_KEY_9)) {
            return String.valueOf((char) key);
        }
        if (key >= GLFW.GLFW_KEY_F1 && key <= GLFW.GLFW_KEY_F25) {
            return "F" + (key - GLFW.GLFW_KEY_F1 + 1);
        }
        return switch (key) {
            case GLFW.GLFW_KEY_UNKNOWN -> "Not Bound";
            case GLFW.GLFW_KEY_SPACE -> "Space";
            case GLFW.GLFW_KEY_LEFT_SHIFT -> "Left Shift";
            case GLFW.GLFW_KEY_LEFT_CONTROL -> "Left Control";
            case GLFW.GLFW_KEY_TAB -> "Tab";
            case GLFW.GLFW_KEY_ENTER -> "Enter";
            case GLFW.GLFW_KEY_ESCAPE -> "Escape";
            default -> "Key " + key;
        };
    }
}
