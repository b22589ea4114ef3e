// Stand-in for Forge's IItemHandler: slot-based item storage that automation inserts into and extracts from.
package net.minecraftforge.items;

import org.jetbrains.annotations.NotNull;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    /** The stack in the slot; callers must not change it. */
    @NotNull
    ItemStack getStackInSlot(int slot);

    /** Inserts the stack; returns the part that did not fit (EMPTY when all fit). */
    @NotNull
    ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate);

    /** Takes up to amount items out of the slot; returns what was (or would be) taken. */
    @NotNull
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, @NotNull ItemStack stack);
}
