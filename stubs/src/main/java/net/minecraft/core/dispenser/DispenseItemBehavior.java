// Stand-in for Minecraft's DispenseItemBehavior: what a dispenser does with an item.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.world.item.ItemStack;

public interface DispenseItemBehavior {
    /** dispense: returns what stays in the dispenser's slot */
    ItemStack m_6115_(BlockSource source, ItemStack stack);
}
