// Stand-in for Minecraft's ContainerSynchronizer: receives a server menu's slot and data changes to pass to the open screen's menu.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    /** sendSlotChange */
    void m_142074_(AbstractContainerMenu menu, int slot, ItemStack stack);

    /** sendDataChange */
    void m_142145_(AbstractContainerMenu menu, int id, int value);
}
