// Stand-in for Minecraft's AbstractButton: a widget whose click runs onPress; by default it draws its message centred.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** onPress */
    public abstract void m_5691_();

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        m_5691_();
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // This stub draws only the centred text; Minecraft's button also draws its textured
        // background.
        Font font = Minecraft.m_91087_().f_91062_;
        int color = f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0;
        graphics.m_280137_(font, m_6035_().getString(), m_252754_() + f_93618_ / 2,
                m_252907_() + (f_93619_ - 8) / 2, color);
    }

    /** defaultButtonNarrationText: there is no narrator to describe the button to. */
    protected void m_168802_(NarrationElementOutput output) {
    }
}
