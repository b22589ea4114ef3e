// Stand-in for JEI's IRecipeSlotBuilder: fills one recipe slot with ingredients.
package mezz.jei.api.gui.builder;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStack(ItemStack stack);

    IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks);

    /** Adds a fluid ingredient, amount in millibuckets. */
    IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount);

    /** Draws fluids as a tank of the given capacity (mB) and size. */
    IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height);
}
