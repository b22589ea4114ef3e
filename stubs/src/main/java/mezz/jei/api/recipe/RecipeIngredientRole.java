// Stand-in: mezz.jei.api.recipe.RecipeIngredientRole (to be filled).
package mezz.jei.api.recipe;

public class RecipeIngredientRole {
}
