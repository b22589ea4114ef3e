// Stand-in for Minecraft's DispenserBlockEntity: the nine slots of a dispenser, and which one it dispenses from.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class DispenserBlockEntity extends RandomizableContainerBlockEntity {
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(9, ItemStack.f_41583_);

    public DispenserBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58920_, pos, state);
    }

    @Override
    protected NonNullList<ItemStack> m_7086_() {
        return items;
    }

    /** getRandomSlot: one of the filled slots, each as likely; -1 when all are empty. */
    public int m_222761_(RandomSource random) {
        // Unlike Minecraft, no pending loot table is unpacked first; its slots read empty.
        int slot = -1;
        int seen = 1;
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).m_41619_() && random.m_188503_(seen++) == 0) slot = i;
        }
        return slot;
    }

    /** addItem: puts the stack in the first empty slot; that slot, or -1 when none is free. */
    public int m_59237_(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) {
                m_6836_(i, stack);
                return i;
            }
        }
        return -1;
    }
}
