// Stand-in for Minecraft's Containers: drops item stacks into the level as item entities.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    /** dropItemStack: spawns the stack as an item entity at the given point; the stack passed in is emptied. */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.m_41619_()) return;
        // Minecraft splits and scatters; here one entity.
        ItemEntity entity = new ItemEntity(level, x, y, z, stack.m_41777_());
        stack.m_41764_(0);
        level.m_7967_(entity);
    }
}
