/*
 * Shows a ranked list of rows inside a centred panel. m_7856_ sizes and centres the panel from
 * f_96543_ and f_96544_ and fixes the list band between header and footer. m_88315_ draws the
 * header, the clipped rows and the footer. m_6050_ changes the shared scroll offset that the
 * render pass subtracts from each row's y. Each row's place is its list index plus one, so the
 * caller must pass rows already sorted.
 */
package com.valvomex.piglinresonance.client;

import com.valvomex.piglinresonance.client.ui.PUi;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Универсальное окно топа: рамка из PUi, заголовок слева, значение
 * справа цветом акцента. Строки режутся и прокручиваются; сам экран паузу не ставит.
 */
public class LeaderboardScreen extends Screen {
    private static final int PANEL_W = 300;
    private static final int PANEL_H = 240;
    private static final int PAD = 10;
    private static final int HEADER_H = 28;
    private static final int FOOTER_H = 26;
    private static final int ROW_H = 16;

    /**
     * value is drawn right-aligned in the accent colour, sub is drawn smaller just left of it when
     * non-empty, and online picks the colour of the status dot.
     */
    public record Row(String name, String value, String sub, boolean online) {}

    private final String header;
    private final String corner;
    private final String footer;
    private final int accent;
    private final List<Row> rows;
    /**
     * Compared with equals against each row name to highlight one row; a null here matches
     * nothing.
     */
    private final String me;

    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    private int listTop;
    private int listBottom;
    /**
     * Pixel offset of the list, kept by m_6050_ between 0 and the overflow height.
     */
    private int scroll;

    public LeaderboardScreen(String header, String corner, String footer, int accent,
                             List<Row> rows, String me) {
        super(Component.m_237113_(header));
        this.header = header;
        this.corner = corner;
        this.footer = footer;
        this.accent = accent;
        this.rows = rows;
        this.me = me;
    }

    @Override
    protected void m_7856_() {
        panelW = Math.min(PANEL_W, this.f_96543_ - 16);
        // The panel only grows as tall as its rows need, and an empty list still reserves one row
        // for the placeholder text; 5 rows give 28 + 26 + 80 + 8 = 142, while 20 rows give 382,
        // which is capped at 240.
        int needed = HEADER_H + FOOTER_H + Math.max(1, rows.size()) * ROW_H + 8;
        panelH = Math.min(Math.min(PANEL_H, needed), this.f_96544_ - 16);
        panelX = (this.f_96543_ - panelW) / 2;
        panelY = (this.f_96544_ - panelH) / 2;
        listTop = panelY + HEADER_H;
        listBottom = panelY + panelH - FOOTER_H;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        PUi.backdrop(g, this.f_96543_, this.f_96544_);
        PUi.panel(g, panelX, panelY, panelW, panelH, accent);

        int x = panelX + PAD;
        g.m_280614_(this.f_96547_, Component.m_237113_(header), x, panelY + 10, 0xFFE8E8F0, false);
        g.m_280614_(this.f_96547_, Component.m_237113_(corner),
                panelX + panelW - PAD - this.f_96547_.m_92895_(corner),
                panelY + 10, PUi.withAlpha(255, accent), false);
        PUi.separator(g, x, panelY + HEADER_H - 6, panelW - PAD * 2);

        if (rows.isEmpty()) {
            g.m_280614_(this.f_96547_, Component.m_237113_("Пока пусто"), x, listTop + 6, 0xFF8A8A9A, false);
        } else {
            // Rows partly scrolled past listTop or listBottom are cut to the list band by the
            // region opened here and closed after the loop.
            g.m_280588_(panelX, listTop, panelX + panelW, listBottom);
            for (int i = 0; i < rows.size(); i++) {
                int y = listTop + i * ROW_H - scroll;
                // Rows wholly outside the band are skipped; with scroll 40, row 0 sits at listTop
                // - 40 and its bottom edge lies above listTop.
                if (y + ROW_H < listTop || y > listBottom) continue;
                row(g, rows.get(i), i, x, y);
            }
            g.m_280618_();
        }

        int footerY = panelY + panelH - FOOTER_H;
        PUi.separator(g, x, footerY - 2, panelW - PAD * 2);
        g.m_280614_(this.f_96547_, Component.m_237113_(footer), x, footerY + 8, 0xFF8A8A9A, false);
        super.m_88315_(g, mouseX, mouseY, partial);
    }

    private void row(GuiGraphics g, Row row, int index, int x, int y) {
        boolean mine = row.name().equals(me);
        int place = index + 1;
        // Places 1 to 3 get highlight colours and every later place gets grey.
        int placeColor = switch (place) {
            case 1 -> PUi.withAlpha(255, 0xE0B24A);
            case 2, 3 -> 0xFFF6A090;
            default -> 0xFF8A8A9A;
        };
        if (mine) PUi.card(g, x - 3, y - 1, panelW - PAD * 2 + 6, ROW_H, accent, false, true);

        g.m_280614_(this.f_96547_, Component.m_237113_(place + "."), x, y + 3, placeColor, false);
        g.m_280509_(x + 18, y + 6, x + 22, y + 10, row.online() ? 0xFF8FDCA6 : 0xFF4A4A55);
        g.m_280614_(this.f_96547_, Component.m_237113_(row.name()), x + 28, y + 3,
                mine ? 0xFFE8E8F0 : 0xFF8A8A9A, false);

        int right = panelX + panelW - PAD;
        String value = row.value();
        g.m_280614_(this.f_96547_, Component.m_237113_(value), right - this.f_96547_.m_92895_(value),
                y + 3, PUi.withAlpha(255, accent), false);
        String sub = row.sub();
        if (!sub.isEmpty()) {
            // The sub text's width is counted at 0.75 of the full font width, so it ends 4 pixels
            // left of the value's left edge.
            PUi.small(g, this.f_96547_, Component.m_237113_(sub),
                    right - this.f_96547_.m_92895_(value) - 4 - (int) (this.f_96547_.m_92895_(sub) * 0.75f), y + 5,
                    0xFF8A8A9A);
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int visible = listBottom - listTop;
        // With 20 rows (320 px) and a 240-high panel the band is 186 px, so scrolling stops at
        // 134; shorter lists give 0 and cannot scroll.
        int max = Math.max(0, rows.size() * ROW_H - visible);
        // One wheel step moves by a whole row of 16 px, and a positive delta scrolls toward the
        // top; the event is always reported as handled.
        scroll = Math.max(0, Math.min(max, scroll - (int) (delta * ROW_H)));
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
