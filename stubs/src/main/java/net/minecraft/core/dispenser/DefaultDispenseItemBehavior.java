// Stand-in for Minecraft's DefaultDispenseItemBehavior: the plain behaviour (one item leaves the slot; no item entity is spawned).
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.world.item.ItemStack;

public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
    @Override
    public final ItemStack m_6115_(BlockSource source, ItemStack stack) {
        // Plays no sound or animation, whereas Minecraft's does both after execute.
        return m_7498_(source, stack);
    }

    /** execute: takes one item out of the stack */
    protected ItemStack m_7498_(BlockSource source, ItemStack stack) {
        stack.m_41620_(1);
        return stack;
    }
}
