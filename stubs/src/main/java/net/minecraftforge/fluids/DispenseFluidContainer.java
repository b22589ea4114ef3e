// Stand-in for Forge's DispenseFluidContainer: the dispenser behaviour shared by fluid buckets; dispensers only hand items out here, so it acts as the default behaviour.
package net.minecraftforge.fluids;

import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;

public class DispenseFluidContainer extends DefaultDispenseItemBehavior {
    private static final DispenseFluidContainer INSTANCE = new DispenseFluidContainer();

    private DispenseFluidContainer() {
    }

    public static DispenseFluidContainer getInstance() {
        return INSTANCE;
    }
}
