// Stand-in for Minecraft's ItemUtils: helpers for drink-style use and for swapping a consumed container for a filled one.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ItemUtils {
    private ItemUtils() {
    }

    /** startUsingInstantly: the player begins using the held item at once. */
    public static InteractionResultHolder<ItemStack> m_150959_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    /**
     * createFilledResult: one item of empty is used up and filled goes to the player; when empty
     * was the last item the filled stack takes its place in the hand. Creative players keep the
     * empty container and get the filled one only if they have none yet.
     */
    public static ItemStack m_41813_(ItemStack empty, Player player, ItemStack filled) {
        Inventory inventory = player.m_150109_();
        if (player.m_150110_().f_35937_) {
            if (!contains(inventory, filled)) inventory.m_36054_(filled);
            return empty;
        }
        empty.m_41774_(1);
        if (empty.m_41619_()) return filled;
        if (!inventory.m_36054_(filled)) player.m_36176_(filled, false);
        return empty;
    }

    private static boolean contains(Inventory inventory, ItemStack stack) {
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack have = inventory.m_8020_(i);
            if (!have.m_41619_() && ItemStack.m_150942_(have, stack)) return true;
        }
        return false;
    }
}
