// Stand-in: mezz.jei.api.gui.ingredient.IRecipeSlotsView (to be filled).
package mezz.jei.api.gui.ingredient;

public class IRecipeSlotsView {
}
