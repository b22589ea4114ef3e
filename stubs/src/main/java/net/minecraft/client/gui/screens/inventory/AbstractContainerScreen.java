// Stand-in: net.minecraft.client.gui.screens.inventory.AbstractContainerScreen (to be filled).
package net.minecraft.client.gui.screens.inventory;

public class AbstractContainerScreen {
}
