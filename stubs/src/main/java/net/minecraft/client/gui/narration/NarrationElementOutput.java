// Stand-in for Minecraft's NarrationElementOutput: where a widget describes itself for the screen reader; the stand-in has no narrator.
package net.minecraft.client.gui.narration;

/**
 * Empty in this stub; Minecraft's interface declares add methods.
 */
public interface NarrationElementOutput {
}
