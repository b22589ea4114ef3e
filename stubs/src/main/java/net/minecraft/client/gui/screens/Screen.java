// Stand-in: net.minecraft.client.gui.screens.Screen (to be filled).
package net.minecraft.client.gui.screens;

public class Screen {
}
