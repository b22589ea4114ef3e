// Stand-in: net.minecraft.client.gui.GuiGraphics (to be filled).
package net.minecraft.client.gui;

public class GuiGraphics {
}
