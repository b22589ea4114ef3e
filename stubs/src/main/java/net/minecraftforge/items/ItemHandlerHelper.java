// Stand-in for Forge's ItemHandlerHelper: stack comparison and copy helpers, and giving items to a player.
package net.minecraftforge.items;

import org.jetbrains.annotations.NotNull;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {
    }

    /** Same item and tags, and the stack can hold more than one. */
    public static boolean canItemStacksStack(@NotNull ItemStack a, @NotNull ItemStack b) {
        if (a.m_41619_() || !ItemStack.m_150942_(a, b)) return false;
        return a.m_41753_();
    }

    @NotNull
    public static ItemStack copyStackWithSize(@NotNull ItemStack stack, int size) {
        if (size == 0) return ItemStack.f_41583_;
        ItemStack copy = stack.m_41777_();
        copy.m_41764_(size);
        return copy;
    }

    /** Puts the stack into the player's inventory; what does not fit is dropped at the player. */
    public static void giveItemToPlayer(Player player, @NotNull ItemStack stack) {
        if (stack.m_41619_()) return;
        // Unlike Forge's helper, this plays no pickup sound.
        player.m_150109_().m_36054_(stack);
        if (!stack.m_41619_()) player.m_36176_(stack, false);
    }
}
