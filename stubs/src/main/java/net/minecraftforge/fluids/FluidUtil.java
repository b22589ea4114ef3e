// Stand-in for Forge's FluidUtil: moving fluid between a held fluid container (bucket) and a fluid handler.
package net.minecraftforge.fluids;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.ItemHandlerHelper;

public final class FluidUtil {
    private FluidUtil() {
    }

    /**
     * Empties the held container into the handler, or else fills it from the handler. The used
     * container is replaced by the result (or, from a stack of several, one is used and the result
     * given to the player). Creative players keep their held stack. True if fluid moved.
     */
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, IFluidHandler handler) {
        ItemStack held = player.m_21120_(hand);
        if (held.m_41619_()) return false;
        // This stub tries emptying the held container first; Forge first tries filling it from the
        // handler, and also plays a sound.
        ItemStack result = transfer(held, handler, true);
        if (result == null) result = transfer(held, handler, false);
        if (result == null) return false;
        if (player.m_150110_().f_35937_) return true;
        if (held.m_41613_() == 1) {
            player.m_21008_(hand, result);
        } else {
            held.m_41774_(1);
            ItemHandlerHelper.giveItemToPlayer(player, result);
        }
        return true;
    }

    /** Moves fluid between one item of the held stack and the handler; the changed container, or null if nothing moved. */
    @Nullable
    private static ItemStack transfer(ItemStack held, IFluidHandler handler, boolean intoHandler) {
        ItemStack one = held.m_255036_(1);
        IFluidHandlerItem item = one.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).orElse(null);
        if (item == null) return null;
        FluidStack moved = intoHandler
                ? tryFluidTransfer(handler, item, Integer.MAX_VALUE)
                : tryFluidTransfer(item, handler, Integer.MAX_VALUE);
        return moved.isEmpty() ? null : item.getContainer();
    }

    /** Drains what the destination takes from the source (at most maxAmount) and fills it in. */
    private static FluidStack tryFluidTransfer(IFluidHandler destination, IFluidHandler source, int maxAmount) {
        FluidStack drainable = source.drain(maxAmount, IFluidHandler.FluidAction.SIMULATE);
        if (drainable.isEmpty()) return FluidStack.EMPTY;
        int fillable = destination.fill(drainable, IFluidHandler.FluidAction.SIMULATE);
        if (fillable <= 0) return FluidStack.EMPTY;
        FluidStack drained = source.drain(fillable, IFluidHandler.FluidAction.EXECUTE);
        if (drained.isEmpty()) return FluidStack.EMPTY;
        drained.setAmount(destination.fill(drained, IFluidHandler.FluidAction.EXECUTE));
        return drained;
    }
}
