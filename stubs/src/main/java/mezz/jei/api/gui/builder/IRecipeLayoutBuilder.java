// Stand-in for JEI's IRecipeLayoutBuilder: a recipe category places its slots through it.
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    /** Adds a slot at (x, y) relative to the recipe's area. */
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);
}
