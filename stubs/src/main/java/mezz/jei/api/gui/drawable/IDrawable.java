// Stand-in: mezz.jei.api.gui.drawable.IDrawable (to be filled).
package mezz.jei.api.gui.drawable;

public class IDrawable {
}
