// Stand-in for JEI's VanillaTypes: the item stack ingredient type.
package mezz.jei.api.constants;

import mezz.jei.api.ingredients.IIngredientType;

import net.minecraft.world.item.ItemStack;

public final class VanillaTypes {
    public static final IIngredientType<ItemStack> ITEM_STACK = new IIngredientType<>() {
        @Override
        public String toString() {
            return "VanillaTypes.ITEM_STACK";
        }
    };

    private VanillaTypes() {}
}
