/*
 * Draws the solar panel's container screen from values read off its SolarMenu: buffered energy and
 * capacity, current and clear-sky output, tier and sky condition. One override draws the framed
 * panel, a vertical buffer gauge, an output glow and bar scaled by current over clear-sky output,
 * and the slot frames. Another writes the tier, the output figures and a coloured sky status line.
 * The top-level render draws a backdrop, then the superclass, then a buffer tooltip while the
 * cursor is inside the gauge.
 */
package com.valvomex.piglinresonance.client;

import com.valvomex.piglinresonance.beacon.BeaconTier;
import com.valvomex.piglinresonance.client.ui.PUi;
import com.valvomex.piglinresonance.energy.SolarMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** Экран солнечной пластины: буфер энергии, выработка, слоты зарядки. */
public class SolarScreen extends AbstractContainerScreen<SolarMenu> {

    /**
     * Plain RGB with no alpha byte; where opaque text is needed it goes through
     * PUi.withAlpha(0xFF, ACCENT).
     */
    private static final int ACCENT = 0xF2C14E;
    /**
     * Gauge rectangle relative to the panel origin, shared by the drawing and the tooltip hit
     * test: x 14..27, y 30..81.
     */
    private static final int GAUGE_X = 14, GAUGE_Y = 30, GAUGE_W = 14, GAUGE_H = 52;
    private static final int INFO_X = 40;

    public SolarScreen(SolarMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The first pair sets the 216 by 190 panel size; the other two pairs are where the title
        // and the f_169604_ label are drawn.
        f_97726_ = 216;
        f_97727_ = 190;
        f_97728_ = 10;
        f_97729_ = 8;
        f_97730_ = 27;
        f_97731_ = 96;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        PUi.backdrop(g, f_96543_, f_96544_);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
        // Makes the mouse relative to the panel so it can be compared with the GAUGE constants;
        // upper bounds are exclusive.
        int x = mouseX - f_97735_, y = mouseY - f_97736_;
        if (x >= GAUGE_X && x < GAUGE_X + GAUGE_W && y >= GAUGE_Y && y < GAUGE_Y + GAUGE_H) {
            g.m_280666_(f_96547_, List.of(
                Component.m_237113_("Буфер пластины"),
                Component.m_237113_("§7" + PUi.compact(f_97732_.energy()) + " / " + PUi.compact(f_97732_.capacity()) + " FE"),
                Component.m_237113_("§8Отдаёт наверх и в ячейки зарядки")), mouseX, mouseY);
        }
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mx, int my) {
        PUi.panel(g, f_97735_, f_97736_, f_97726_, f_97727_, ACCENT);
        PUi.separator(g, f_97735_ + 10, f_97736_ + 20, f_97726_ - 20);
        PUi.separator(g, f_97735_ + 10, f_97736_ + 106 - 12, f_97726_ - 20);

        // буфер энергии
        double full = f_97732_.capacity() <= 0 ? 0 : (double) f_97732_.energy() / (double) f_97732_.capacity();
        // The fill fraction is forced to 0 when capacity is 0 or less, which avoids division by
        // zero; 2500 of 10000 FE gives 0.25.
        PUi.gauge(g, f_97735_ + GAUGE_X, f_97736_ + GAUGE_Y, GAUGE_W, GAUGE_H, full, ACCENT);

        // индикатор выработки
        double share = f_97732_.rate() <= 0 ? 0 : Math.min(1, (double) f_97732_.current() / (double) f_97732_.rate());
        int socket = ACCENT;
        int cx = f_97735_ + 186, cy = f_97736_ + 64;
        // Glow alpha runs from 0x30 at share 0 to 0xD0 at share 1; share 0.5 gives 0x30 + 0x50 =
        // 0x80.
        PUi.roundedRect(g, cx - 12, cy - 12, 24, 24, 7, PUi.withAlpha((int) (0x30 + share * 0xA0), socket));
        PUi.roundedBorder(g, cx - 12, cy - 12, 24, 24, 7, PUi.withAlpha(0xC0, socket));

        // шкала КПД под информацией
        PUi.bar(g, f_97735_ + INFO_X, f_97736_ + 60, 120, 5, share, ACCENT);

        // слоты пластины
        for (Slot slot : f_97732_.f_38839_) {
            // The hover test covers the 16-pixel item area, while the frame is drawn one pixel
            // further out at 18 so it surrounds it.
            boolean hovered = m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mx, my);
            PUi.slot(g, f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, 18, ACCENT, hovered);
        }
        PUi.small(g, f_96547_, Component.m_237113_("Зарядка"), f_97735_ + 128, f_97736_ + 32 - 11,
            0xFF8A8A9A);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, PUi.withAlpha(0xFF, ACCENT), false);

        PUi.small(g, f_96547_, Component.m_237113_("Ярус " + BeaconTier.roman(Math.max(1, f_97732_.tier()))),
            INFO_X, 26, 0xFF8A8A9A);
        // Green when output is above zero, red at zero or below.
        g.m_280614_(f_96547_, Component.m_237113_(PUi.compact(f_97732_.current()) + " FE/т"),
            INFO_X, 36, f_97732_.current() > 0 ? 0xFF8FDCA6 : 0xFFEE7A7A, false);
        PUi.small(g, f_96547_, Component.m_237113_("на ясном небе " + PUi.compact(f_97732_.rate()) + " FE/т"),
            INFO_X, 48, 0xFF8A8A9A);

        String status; int color;
        // Only picks a text and a colour; the percentages are text and are not computed here. Any
        // sky value not listed falls to the Underside half-output line.
        switch (f_97732_.sky()) {
            case CLEAR -> { status = "Ясно, полная выработка"; color = 0xFF8FDCA6; }
            case RAIN -> { status = "Дождь: 60% выработки"; color = 0xFFF2C14E; }
            case STORM -> { status = "Гроза: 30% выработки"; color = 0xFFF2C14E; }
            case NIGHT -> { status = "Ночь: пластина ждёт рассвета"; color = 0xFF8A8A9A; }
            case ROOFED -> { status = "Над пластиной блок: небо закрыто"; color = 0xFFEE7A7A; }
            case NO_SKYLIGHT -> { status = "В этом мире нет неба"; color = 0xFFEE7A7A; }
            default -> { status = "Изнанка: половина выработки"; color = 0xFFF2C14E; }
        }
        // Wrap width is 216 - 40 - 40 = 136 pixels, with 2 as the last argument.
        PUi.smallWrapped(g, f_96547_, Component.m_237113_(status), INFO_X, 72,
            f_97726_ - INFO_X - 40, color, 2);

        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0xFF8A8A9A, false);
    }
}
