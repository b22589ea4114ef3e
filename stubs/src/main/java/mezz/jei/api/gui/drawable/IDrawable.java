// Stand-in for JEI's IDrawable: something of a fixed size that draws itself.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
    int getWidth();

    int getHeight();

    default void draw(GuiGraphics guiGraphics) {
        draw(guiGraphics, 0, 0);
    }

    void draw(GuiGraphics guiGraphics, int xOffset, int yOffset);
}
