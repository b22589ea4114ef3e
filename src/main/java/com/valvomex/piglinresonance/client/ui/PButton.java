/*
 * A button widget on top of AbstractButton that paints itself with the PUi helpers and hands every
 * press to a caller-supplied OnPress callback. The style decides which shapes are drawn, and the
 * accent gives their colour, except that DANGER always takes the red of PUi.BAD. Style and accent
 * can be changed at any time, and drawing reads both fields every frame.
 */
package com.valvomex.piglinresonance.client.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/** Кнопка в коже {@link PUi}: стиль задаёт заливку и рамку, акцент — цвет. */
public class PButton extends AbstractButton {

    /** NORMAL — обычная, PRIMARY — главное действие, DANGER — опасное, LINK — текст без рамки. */
    public enum Style { NORMAL, PRIMARY, DANGER, LINK }

    /** Что делает нажатие; получает саму кнопку. */
    public interface OnPress {
        void onPress(PButton button);
    }

    private final OnPress onPress;
    private Style style;
    private int accent;

    public PButton(int x, int y, int w, int h, Component label, Style style, int accentRgb, OnPress onPress) {
        super(x, y, w, h, label);
        this.style = style;
        this.accent = accentRgb;
        this.onPress = onPress;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setAccent(int rgb) {
        this.accent = rgb;
    }

    @Override
    public void m_5691_() {
        // Passes the button itself, so the callback can restyle or recolour the button that was
        // pressed.
        onPress.onPress(this);
    }

    @Override
    protected void m_87963_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_(), w = f_93618_, h = f_93619_;
        boolean hot = f_93623_ && m_198029_();
        // DANGER keeps its red whatever the accent; disabled buttons are drawn muted.
        int color = style == Style.DANGER ? PUi.BAD & 0xFFFFFF : accent;
        // LINK has no fill to carry the colour, so its text takes the accent at full alpha and
        // turns white while hot; every style shows muted text when inactive.
        int text = !f_93623_ ? PUi.TEXT_MUTED : style == Style.LINK ? PUi.withAlpha(0xFF, hot ? 0xFFFFFF : color) : PUi.TEXT_MAIN;
        switch (style) {
            case PRIMARY -> {
                // Fill opacity is 0xC0 when hot, 0x90 when idle and 0x30 when inactive, while the
                // border stays at 0xE0.
                PUi.roundedRect(gui, x, y, w, h, 3, PUi.withAlpha(f_93623_ ? (hot ? 0xC0 : 0x90) : 0x30, color));
                PUi.roundedBorder(gui, x, y, w, h, 3, PUi.withAlpha(0xE0, color));
            }
            case NORMAL, DANGER -> {
                PUi.roundedRect(gui, x, y, w, h, 3, hot ? PUi.CARD_BG_HOVER : PUi.CARD_BG);
                PUi.roundedBorder(gui, x, y, w, h, 3, PUi.withAlpha(hot ? 0xC0 : 0x60, color));
            }
            case LINK -> {
                // The underline is one pixel high and sits one pixel above the bottom edge;
                // nothing else is drawn for LINK.
                if (hot) gui.m_280509_(x + 2, y + h - 2, x + w - 2, y + h - 1, PUi.withAlpha(0x80, color));
            }
        }
        Font font = Minecraft.m_91087_().f_91062_;
        // The label is centred with the text height taken as 8: for w=60, a label 30 wide and
        // h=20, the text starts at x+15, y+6.
        gui.m_280614_(font, m_6035_(), x + (w - font.m_92852_(m_6035_())) / 2, y + (h - 8) / 2, text, false);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        m_168802_(output);
    }
}
