// Stand-in for JEI's IDrawable: something of a fixed size that draws itself.
package mezz.jei.api.gui.drawable;

/**
 * This stub declares no methods, while JEI's IDrawable declares getWidth, getHeight and draw.
 */
public interface IDrawable {
}
