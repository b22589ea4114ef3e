// Stand-in for Minecraft's Inventory: a player's 36 main slots (0-8 the hotbar), 4 armour slots
// and the offhand, as one 41-slot container; add() merges into stacks, then fills empty slots.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container, Nameable {
    /** items */
    public final NonNullList<ItemStack> f_35974_ = sized(36);
    /** armor */
    public final NonNullList<ItemStack> f_35975_ = sized(4);
    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = sized(1);
    /** selected */
    public int f_35977_;
    /** player */
    public final Player f_35978_;
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private static NonNullList<ItemStack> sized(int size) {
        NonNullList<ItemStack> list = NonNullList.m_122779_();
        for (int i = 0; i < size; i++) list.add(ItemStack.f_41583_);
        return list;
    }

    /** getName */
    @Override
    public Component m_7755_() {
        return Component.m_237115_("container.inventory");
    }

    /** getSelected: the stack in the selected hotbar slot */
    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    /** getFreeSlot */
    public int m_36050_() {
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) return i;
        }
        return -1;
    }

    /** add: true when the whole stack (or, for a creative player, anything at all) went in. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        mergeInto(stack, f_35977_, f_35974_);
        mergeInto(stack, 0, f_35976_);
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) mergeInto(stack, i, f_35974_);
        while (!stack.m_41619_()) {
            int free = m_36050_();
            if (free < 0) break;
            int moved = Math.min(stack.m_41613_(), stack.m_41741_());
            // Minecraft also sets a pop time of 5 on a stack placed into a free slot; this stub
            // does not.
            ItemStack placed = stack.m_41777_();
            placed.m_41764_(moved);
            f_35974_.set(free, placed);
            stack.m_41774_(moved);
        }
        // Compared with the count before any merging, so a creative player gets true only when
        // nothing went in; Minecraft compares with the count before its last pass.
        if (stack.m_41613_() == before && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        // setChanged does nothing in this stub, while Minecraft's counts each change of the
        // inventory.
        m_6596_();
        return stack.m_41619_();
    }

    private static void mergeInto(ItemStack stack, int slot, NonNullList<ItemStack> list) {
        if (stack.m_41619_() || slot < 0 || slot >= list.size()) return;
        ItemStack there = list.get(slot);
        if (there.m_41619_() || !ItemStack.m_150942_(there, stack)) return;
        int room = Math.min(there.m_41741_(), 64) - there.m_41613_();
        int moved = Math.min(room, stack.m_41613_());
        if (moved <= 0) return;
        there.m_41769_(moved);
        stack.m_41774_(moved);
    }

    /** countItem */
    public int m_18947_(Item item) {
        int count = 0;
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack s : list) {
                if (s.m_41720_() == item) count += s.m_41613_();
            }
        }
        return count;
    }

    private NonNullList<ItemStack> listFor(int slot) {
        if (slot < 36) return f_35974_;
        if (slot < 40) return f_35975_;
        return f_35976_;
    }

    private static int indexIn(int slot) {
        if (slot < 36) return slot;
        if (slot < 40) return slot - 36;
        return slot - 40;
    }

    /** getContainerSize */
    public int m_6643_() {
        return 41;
    }

    /** isEmpty */
    public boolean m_7983_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack s : list) {
                if (!s.m_41619_()) return false;
            }
        }
        return true;
    }

    /** getItem */
    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) return ItemStack.f_41583_;
        return listFor(slot).get(indexIn(slot));
    }

    /** removeItem */
    public ItemStack m_7407_(int slot, int count) {
        ItemStack there = m_8020_(slot);
        if (there.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = there.m_41620_(count);
        if (there.m_41619_()) listFor(slot).set(indexIn(slot), ItemStack.f_41583_);
        return taken;
    }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < m_6643_()) listFor(slot).set(indexIn(slot), stack);
    }

    /** setChanged */
    public void m_6596_() {
    }

    /** tick: every stack in the inventory gets its inventoryTick (selected: the slot's index is the selected one). */
    public void m_36068_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).m_41619_()) list.get(i).m_41666_(f_35978_.m_9236_(), f_35978_, i, f_35977_ == i);
            }
        }
    }

    /** clearContent */
    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.f_41583_);
        }
    }
}
