// Stand-in for JEI's IRecipeSlotsView: the laid-out recipe handed to a category's draw (the mod reads nothing from it).
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
