// Stand-in for JEI's IGuiHelper: builds drawables for categories.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.world.item.ItemStack;

public interface IGuiHelper {
    /** A 16x16 drawable showing the item. */
    IDrawable createDrawableItemStack(ItemStack stack);
}
