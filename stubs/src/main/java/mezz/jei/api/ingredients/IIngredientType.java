// Stand-in for JEI's IIngredientType: names a kind of ingredient by its class.
package mezz.jei.api.ingredients;

/**
 * This stub declares no methods, while JEI's IIngredientType declares getIngredientClass.
 */
public interface IIngredientType<T> {
}
