// Stand-in: net.minecraft.client.gui.Font (to be filled).
package net.minecraft.client.gui;

public class Font {
}
