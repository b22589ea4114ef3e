// Stand-in: mezz.jei.api.gui.builder.IRecipeLayoutBuilder (to be filled).
package mezz.jei.api.gui.builder;

public class IRecipeLayoutBuilder {
}
