// Stand-in for Forge's ForgeCapabilities: the built-in energy, fluid and item handler capabilities.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.IItemHandler;

public final class ForgeCapabilities {
    /**
     * Forge gets these from its capability manager; this stub builds plain named keys.
     */
    public static final Capability<IEnergyStorage> ENERGY = new Capability<>("forge:energy");
    public static final Capability<IFluidHandler> FLUID_HANDLER = new Capability<>("forge:fluid_handler");
    public static final Capability<IFluidHandlerItem> FLUID_HANDLER_ITEM = new Capability<>("forge:fluid_handler_item");
    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>("forge:item_handler");

    private ForgeCapabilities() {
    }
}
