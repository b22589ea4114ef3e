// Stand-in for Minecraft's ConsumeItemTrigger: advancement criterion fired when a player finishes using an item.
package net.minecraft.advancements.critereon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Advancements are not loaded by the stand-in game, so no criterion listens to this trigger and
 * firing it completes nothing, as with a trigger no advancement uses.
 */
public class ConsumeItemTrigger {

    /** trigger */
    public void m_23682_(ServerPlayer player, ItemStack stack) {
        // No advancement listeners exist, so there is nothing to check against the stack.
    }
}
