// Stand-in for Minecraft's FormattedText: text that can be read as a plain string.
package net.minecraft.network.chat;

public interface FormattedText {
    /** The plain text, styles dropped (kept unobfuscated, as in the game). */
    String getString();
}
