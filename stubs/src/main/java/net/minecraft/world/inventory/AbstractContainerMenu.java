// Stand-in: net.minecraft.world.inventory.AbstractContainerMenu (to be filled).
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
}
