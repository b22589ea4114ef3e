// Stand-in: mezz.jei.api.recipe.IFocusGroup (to be filled).
package mezz.jei.api.recipe;

public class IFocusGroup {
}
