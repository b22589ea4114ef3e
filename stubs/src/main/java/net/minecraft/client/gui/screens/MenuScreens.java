// Stand-in: net.minecraft.client.gui.screens.MenuScreens (to be filled).
package net.minecraft.client.gui.screens;

public class MenuScreens {
}
