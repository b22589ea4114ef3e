// Stand-in for Minecraft's CraftingRecipe: a recipe of the crafting grid (type crafting).
package net.minecraft.world.item.crafting;

import net.minecraft.world.inventory.CraftingContainer;

public interface CraftingRecipe extends Recipe<CraftingContainer> {
    /** getType */
    @Override
    default RecipeType<?> m_6671_() {
        return RecipeType.f_44107_;
    }
}
