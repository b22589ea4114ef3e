// Stand-in for Forge's IFluidHandlerItem: a fluid handler held by an item stack, whose container may change (empty/full bucket).
package net.minecraftforge.fluids.capability;

import org.jetbrains.annotations.NotNull;

import net.minecraft.world.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
    /** The stack as it is after the fills and drains done so far. */
    @NotNull
    ItemStack getContainer();
}
