// Stand-in for Minecraft's ItemFrame: an entity on a wall that takes one item from the player who right-clicks it empty.
package net.minecraft.world.entity.decoration;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    private ItemStack item = ItemStack.f_41583_;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        m_20242_(true);
    }

    /** getItem */
    public ItemStack m_31822_() {
        return item;
    }

    /** interact: an empty frame takes one of the held item (the stack shrinks outside creative). */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (m_9236_().m_5776_()) {
            return item.m_41619_() && held.m_41619_() ? InteractionResult.PASS : InteractionResult.SUCCESS;
        }
        // A filled frame does nothing here; Minecraft's turns its item one step.
        if (item.m_41619_() && !held.m_41619_() && !m_213877_()) {
            item = held.m_255036_(1);
            if (!player.m_7500_()) held.m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
