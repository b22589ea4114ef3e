// Stand-in: mezz.jei.api.recipe.category.IRecipeCategory (to be filled).
package mezz.jei.api.recipe.category;

public interface IRecipeCategory {
}
