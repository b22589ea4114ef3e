/*
 * Shows one numbered note as a centred fixed-size panel whose title, author line and body come
 * from translation keys built from the index. The body is wrapped into lines during init, so the
 * wrap is redone whenever the screen is rebuilt. The wheel handler moves a line-based scroll
 * offset, and render draws only the window of lines starting at that offset, plus a proportional
 * scrollbar when the body has more lines than fit. A close button is added in init and drawn by
 * the superclass at the end of render.
 */
package com.valvomex.piglinresonance.client;

import com.valvomex.piglinresonance.client.ui.PButton;
import com.valvomex.piglinresonance.client.ui.PUi;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

public class NoteScreen extends Screen {
    private static final int W = 320;
    private static final int H = 220;
    private static final int PAD = 16;

    private final int index;
    private List<FormattedCharSequence> lines = List.of();
    private int scroll;
    private int left;
    private int top;

    public NoteScreen(int index) {
        super(Component.m_237115_("note.piglinresonance." + index + ".title"));
        this.index = index;
    }

    public static void open(int index) {
        Minecraft.m_91087_().m_91152_(new NoteScreen(index));
    }

    @Override
    protected void m_7856_() {
        left = (this.f_96543_ - W) / 2;
        top = (this.f_96544_ - H) / 2;
        // The wrap width is 320 - 2*16 - 6 = 282 px, which keeps the text clear of the scrollbar
        // drawn in the right padding.
        lines = this.f_96547_.m_92923_(Component.m_237115_("note.piglinresonance." + index + ".body"), W - PAD * 2 - 6);
        m_142416_(new PButton(left + W - PAD - 70, top + H - 26, 70, 16,
                Component.m_237113_("Закрыть"), PButton.Style.NORMAL, 0xE0B24A, b -> m_7379_()));
    }

    /**
     * The body area is 120 px tall and each line takes the font height plus 2 px of spacing; with
     * a 9 px line height, 120 / 11 = 10 lines fit.
     */
    private int visibleLines() {
        return 120 / (this.f_96547_.f_92710_ + 2);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The limit keeps the last page full: 25 lines with 10 visible give max 15. Each wheel
        // event moves exactly one line whatever the size of delta, because only its sign is used,
        // and a positive delta scrolls up. The event is always consumed.
        int max = Math.max(0, lines.size() - visibleLines());
        scroll = Mth.m_14045_(scroll - (int) Math.signum(delta), 0, max);
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        PUi.backdrop(g, this.f_96543_, this.f_96544_);
        PUi.panel(g, left, top, W, H, 0xE0B24A);
        PUi.accentStripe(g, left + 6, top + 12, H - 24, 0xE0B24A);
        g.m_280614_(this.f_96547_, Component.m_237113_("Запись Резонатора №" + index + " из 24"),
                left + PAD, top + 12, 0xFF8A8A9A, false);
        g.m_280614_(this.f_96547_, this.f_96539_, left + PAD, top + 24, PUi.withAlpha(255, 0xE0B24A), false);
        PUi.small(g, this.f_96547_, Component.m_237115_("note.piglinresonance." + index + ".author"), left + PAD, top + 36, 0xFF8A8A9A);
        PUi.separator(g, left + PAD, top + 48, W - PAD * 2);

        int y = top + 56;
        int shown = visibleLines();
        // The loop stops at the end of the list even when fewer than a full page of lines remain.
        for (int i = scroll; i < Math.min(lines.size(), scroll + shown); i++) {
            g.m_280649_(this.f_96547_, lines.get(i), left + PAD, y, 0xFFE8E8F0, false);
            y += this.f_96547_.f_92710_ + 2;
        }

        // The track is as tall as the visible lines, and the thumb is sized by the visible
        // fraction with a 10 px minimum. Example: 10 shown, 11 px step, 25 lines gives track 110
        // and thumb max(10, 110*10/25) = 44. At scroll 15 the thumb sits at offset 66*15/15 = 66,
        // the bottom of the track.
        if (lines.size() > shown) {
            int trackH = shown * (this.f_96547_.f_92710_ + 2);
            int thumbH = Math.max(10, trackH * shown / lines.size());
            int thumbY = top + 56 + (trackH - thumbH) * scroll / Math.max(1, lines.size() - shown);
            g.m_280509_(left + W - PAD + 4, top + 56, left + W - PAD + 6, top + 56 + trackH, 0x14FFFFFF);
            g.m_280509_(left + W - PAD + 4, thumbY, left + W - PAD + 6, thumbY + thumbH, PUi.withAlpha(192, 0xE0B24A));
        }

        // The superclass call comes last so the close button is drawn over the panel.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
