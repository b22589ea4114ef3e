// Stand-in for Forge's SlotItemHandler: a menu slot backed by one slot of an item handler.
package net.minecraftforge.items;

import org.jetbrains.annotations.NotNull;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Forge's class, this stub does not override mayPickup, so the vanilla Slot answer (always
 * true) applies even when the handler would refuse an extraction, and it has no getItemHandler
 * accessor.
 */
public class SlotItemHandler extends Slot {
    private static final SimpleContainer EMPTY_INVENTORY = new SimpleContainer(0);
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(EMPTY_INVENTORY, index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    /** mayPlace: the handler takes at least part of the stack. */
    @Override
    public boolean m_5857_(@NotNull ItemStack stack) {
        if (stack.m_41619_()) return false;
        return itemHandler.isItemValid(index, stack);
    }

    @Override
    @NotNull
    public ItemStack m_7993_() {
        return itemHandler.getStackInSlot(index);
    }

    @Override
    public void m_5852_(@NotNull ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
        m_6654_();
    }

    @Override
    public int m_6641_() {
        return itemHandler.getSlotLimit(index);
    }

    /** getMaxStackSize for a stack: what the handler would hold of it with the slot emptied. */
    @Override
    public int m_5866_(@NotNull ItemStack stack) {
        ItemStack maxAdd = stack.m_41777_();
        int maxInput = stack.m_41741_();
        maxAdd.m_41764_(maxInput);
        IItemHandler handler = itemHandler;
        ItemStack current = handler.getStackInSlot(index);
        if (handler instanceof IItemHandlerModifiable modifiable) {
            modifiable.setStackInSlot(index, ItemStack.f_41583_);
            ItemStack remainder = modifiable.insertItem(index, maxAdd, true);
            modifiable.setStackInSlot(index, current);
            return maxInput - remainder.m_41613_();
        }
        ItemStack remainder = handler.insertItem(index, maxAdd, true);
        return current.m_41613_() + maxInput - remainder.m_41613_();
    }

    @Override
    @NotNull
    public ItemStack m_6201_(int amount) {
        return itemHandler.extractItem(index, amount, false);
    }
}
