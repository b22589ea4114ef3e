// Stand-in: mezz.jei.api.recipe.RecipeType (to be filled).
package mezz.jei.api.recipe;

public class RecipeType {
}
