// Stand-in for Minecraft's AbstractContainerMenu: slots, synced data slots, button clicks and the shift-click move helper.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    /** slots */
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    /** containerId */
    public final int f_38840_;
    @Nullable
    private final MenuType<?> menuType;
    /** Each synced int: which ContainerData and which index in it. */
    private final List<ContainerData> dataSources = new ArrayList<>();
    private final List<Integer> dataIndices = new ArrayList<>();
    private final List<Integer> remoteData = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    @Nullable
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("This menu has no MenuType");
        return menuType;
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        remoteSlots.add(ItemStack.f_41583_);
        return slot;
    }

    /** addDataSlots: every int of the data is synced. */
    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.m_6499_(); i++) {
            dataSources.add(data);
            dataIndices.add(i);
            remoteData.add(0);
        }
    }

    /** getSlot */
    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    /** quickMoveStack: shift-click of a slot; returns what was moved or EMPTY. */
    public abstract ItemStack m_7648_(Player player, int index);

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** clickMenuButton: false when the menu has no such button. */
    public boolean m_6366_(Player player, int id) {
        return false;
    }

    /** slotsChanged: a container of the menu changed; the menu sends what changed. */
    public void m_6199_(Container container) {
        m_38946_();
    }

    /** removed */
    public void m_6877_(Player player) {
    }

    /** setData: a synced value arrives. */
    public void m_7511_(int id, int value) {
        // Ignores an out-of-range id, where Minecraft's list lookup throws.
        if (id >= 0 && id < dataSources.size()) dataSources.get(id).m_8050_(dataIndices.get(id), value);
    }

    /** setItem: a synced slot content arrives. */
    public void m_182406_(int slot, int stateId, ItemStack stack) {
        // Ignores out-of-range slots and the stateId; Minecraft keeps the state id and does not
        // range-check.
        if (slot >= 0 && slot < f_38839_.size()) m_38853_(slot).m_5852_(stack);
    }

    /** setSynchronizer: from now on changes go to it, starting with everything. */
    public void m_150416_(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        m_150429_();
    }

    /** sendAllDataToRemote */
    public void m_150429_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack stack = f_38839_.get(i).m_7993_().m_41777_();
            remoteSlots.set(i, stack);
            if (synchronizer != null) synchronizer.m_142074_(this, i, stack.m_41777_());
        }
        for (int i = 0; i < dataSources.size(); i++) {
            int value = dataSources.get(i).m_6413_(dataIndices.get(i));
            remoteData.set(i, value);
            if (synchronizer != null) synchronizer.m_142145_(this, i, value);
        }
    }

    /** broadcastChanges: sends the slots and data values that changed since the last call. */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(remoteSlots.get(i), now)) {
                ItemStack copy = now.m_41777_();
                remoteSlots.set(i, copy);
                if (synchronizer != null) synchronizer.m_142074_(this, i, copy.m_41777_());
            }
        }
        for (int i = 0; i < dataSources.size(); i++) {
            int value = dataSources.get(i).m_6413_(dataIndices.get(i));
            if (remoteData.get(i) != value) {
                remoteData.set(i, value);
                if (synchronizer != null) synchronizer.m_142145_(this, i, value);
            }
        }
    }

    /** stillValid: the block at the menu's place is still the given block and the player is within 8 blocks. */
    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }

    /**
     * moveItemStackTo: moves as much of the stack as fits into the slots start..end-1 (from the
     * end when reverse), first topping up matching stacks, then into the first free slot that
     * takes it. The stack passed in shrinks by what was moved; true if anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.m_41753_()) {
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack target = slot.m_7993_();
                if (!target.m_41619_() && ItemStack.m_150942_(stack, target)) {
                    int total = target.m_41613_() + stack.m_41613_();
                    int max = slot.m_5866_(target);
                    if (total <= max) {
                        stack.m_41764_(0);
                        target.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (target.m_41613_() < max) {
                        stack.m_41774_(max - target.m_41613_());
                        target.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    int max = slot.m_5866_(stack);
                    slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), max)));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }
}
