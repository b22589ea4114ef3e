/*
 * Draws the container screen for every generator kind from values the menu exposes: energy and
 * capacity, output per tick, tank contents, burn progress and source. The constructor fixes the
 * panel size and chooses an accent colour by kind. Each frame, the background pass draws the
 * panel, slots, energy gauge and a middle widget chosen by whether the kind uses fluids, items or
 * neither, then the label pass writes status text, and render adds tooltips last so they sit above
 * both. The animations run from the wall clock, not from game ticks.
 */
package com.valvomex.piglinresonance.client;

import com.valvomex.piglinresonance.client.ui.FluidGauge;
import com.valvomex.piglinresonance.client.ui.PUi;
import com.valvomex.piglinresonance.energy.GeneratorKind;
import com.valvomex.piglinresonance.energy.GeneratorMenu;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Экран генератора: полоса FE слева, а в середине — по виду генератора бак жидкости,
 * индикатор горения топлива или рамка-линза.
 */
public class GeneratorScreen extends AbstractContainerScreen<GeneratorMenu> {

    // Положение и высота полосы заряда.
    private static final int GAUGE_X = 14;
    /**
     * Offsets are relative to the panel's top-left corner; the gauge is 14 pixels wide, and that
     * width is repeated in both the hover test and the draw call.
     */
    private static final int GAUGE_Y = 18;
    private static final int GAUGE_H = 50;

    /**
     * Accent colour for this generator's kind, used for the panel, slots, gauges and title.
     */
    private final int accent;

    public GeneratorScreen(GeneratorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Sets the panel to 176 by 166 pixels and moves the inventory label down to y 73.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97731_ = 73;
        // The switch has no default, so a new GeneratorKind fails to compile until it has an
        // accent here and a hint in the label pass.
        this.accent = switch (menu.kind()) {
            case ESSENCE -> 0xF06FD8;
            case CONSONANCE -> 0xA77BF3;
            case ECHO -> 0x3FD1C4;
            case DISSONANCE -> 0xE0487A;
        };
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The backdrop is drawn before super so the background, slots and labels all paint on top
        // of it.
        PUi.backdrop(g, f_96543_, f_96544_);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
        // The mouse position is made relative to the panel so it can be compared with the same
        // offsets used for drawing.
        int rx = mouseX - f_97735_;
        int ry = mouseY - f_97736_;
        // The hit box covers x 14 to 27 and y 18 to 67 inside the panel, so a mouse at relative
        // (20, 30) shows the charge tooltip. The fluid tank is tested only when the gauge misses.
        if (rx >= GAUGE_X && rx < GAUGE_X + 14 && ry >= GAUGE_Y && ry < GAUGE_Y + GAUGE_H) {
            g.m_280666_(f_96547_, List.of(
                    Component.m_237113_("Заряд"),
                    Component.m_237113_("§7" + PUi.compact(f_97732_.energy())
                            + " / " + PUi.compact(f_97732_.capacity()) + " FE")), mouseX, mouseY);
        } else if (f_97732_.kind().usesFluids() && FluidGauge.hovered(rx, ry, 70, 18, 36, 44)) {
            // The tank is measured against a fixed capacity of 16000, the same figure the
            // background pass draws with.
            FluidGauge.tooltip(g, f_96547_, mouseX, mouseY, f_97732_.tank(),
                    16000, "Бак турбины", 0, null);
        }
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        PUi.panel(g, f_97735_, f_97736_, f_97726_, f_97727_, accent);
        PUi.separator(g, f_97735_ + 8, f_97736_ + 15, f_97726_ - 16);
        for (Slot slot : f_97732_.f_38839_) {
            // The hover test uses the slot's 16-pixel item area, while the frame is drawn one
            // pixel further out at 18 pixels.
            boolean hovered = m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY);
            PUi.slot(g, f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, 18, accent, hovered);
        }

        // A capacity of zero or less gives an empty gauge instead of a division by zero; 8000 of
        // 16000 FE fills half.
        double fill = f_97732_.capacity() <= 0 ? 0 : (double) f_97732_.energy() / f_97732_.capacity();
        PUi.gauge(g, f_97735_ + GAUGE_X, f_97736_ + GAUGE_Y, 14, GAUGE_H, fill, accent);

        if (f_97732_.kind().usesFluids()) {
            FluidGauge.render(g, f_97735_ + 70, f_97736_ + 18, 36, 44,
                    f_97732_.tank(), 16000, accent);
            // Пока идёт выработка, три точки кружат над баком.
            if (f_97732_.produced() > 0) {
                // Dividing the clock by 50 makes t advance twenty times a second.
                long t = Util.m_137550_() / 50;
                // The centre is the middle of the 36 by 44 tank, at relative (88, 40).
                int cx = f_97735_ + 70 + 18;
                int cy = f_97736_ + 18 + 22;
                for (int i = 0; i < 3; i++) {
                    // Adding a third of a turn for each index keeps the three dots 120 degrees
                    // apart on a circle of radius 9, and 0.35 radians per step sets the speed of
                    // the orbit.
                    double a = t * 0.35 + i * Math.PI * 2 / 3;
                    int px = cx + (int) Math.round(Math.cos(a) * 9);
                    int py = cy + (int) Math.round(Math.sin(a) * 9);
                    g.m_280509_(px - 1, py - 1, px + 1, py + 1, PUi.withAlpha(0xE0, 0xFFFFFF));
                }
            }
        } else if (f_97732_.kind().usesItems()) {
            // Индикатор горения: высота по остатку топлива, заливка мигает.
            int fx = f_97735_ + 80;
            int fy = f_97736_ + 44 - 16;
            PUi.roundedRect(g, fx, fy, 16, 12, 2, 0x22FFFFFF);
            // burnLeft is scaled to 12 pixels, so 0.5 fills 6 pixels, drawn upward from the bottom
            // edge of the frame.
            int h = (int) Math.round(12.0 * f_97732_.burnLeft());
            if (h > 0) {
                // Alternates between 0 and 1 every 120 ms, which raises the fill alpha from 0xC0
                // to 0xE0 on odd phases.
                int pulse = (int) (Util.m_137550_() / 120 % 2);
                g.m_280509_(fx + 2, fy + 12 - h, fx + 14, fy + 12, PUi.withAlpha(0xC0 + pulse * 0x20, accent));
            }
        } else {
            // Без бака и топлива: рамка-линза, по которой при выработке бегут пылинки.
            int sx = f_97735_ + 70;
            int sy = f_97736_ + 34;
            PUi.roundedRect(g, sx, sy, 36, 20, 4, PUi.withAlpha(0x22, accent));
            PUi.roundedBorder(g, sx, sy, 36, 20, 4, PUi.withAlpha(0x80, accent));
            if (f_97732_.produced() > 0) {
                long t = Util.m_137550_() / 60;
                for (int i = 0; i < 3; i++) {
                    // Each mote moves one pixel every 60 ms and wraps after 30, so it stays inside
                    // the 36-pixel frame; the motes start 11 pixels apart, and odd indexes run 3
                    // pixels lower.
                    int dx = (int) ((t + i * 11) % 30);
                    g.m_280509_(sx + 3 + dx, sy + 8 + (i % 2) * 3, sx + 5 + dx, sy + 10 + (i % 2) * 3,
                            PUi.withAlpha(0xFF, 0xE6D3FF));
                }
            }
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Label coordinates are already relative to the panel, so no left or top offset is added
        // here.
        g.m_280614_(f_96547_, f_96539_, 8, 5, PUi.withAlpha(0xFF, accent), false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0xFF8A8A9A, false);

        // Состояние и выработка — в правой колонке.
        int x = 110;
        // Output per tick decides both the status word and its colour.
        int produced = f_97732_.produced();
        PUi.small(g, f_96547_, Component.m_237113_(produced > 0 ? "Выработка" : "Простой"),
                x, 22, produced > 0 ? 0xFF8FDCA6 : 0xFF8A8A9A);
        g.m_280056_(f_96547_, PUi.compact(produced) + " FE/т", x, 32, 0xFFFFFFFF, false);

        // The hints list what each kind uses as fuel, and this switch must also name every kind.
        String hint = switch (f_97732_.kind()) {
            case CONSONANCE -> "Source из банок Ars рядом";
            case ECHO -> "Осколки, эхолит, кристаллы";
            case DISSONANCE -> "Диссонит, осколки Диссонанса";
            case ESSENCE -> "Эссенция 2k FE/т · ихор 6k FE/т";
        };
        PUi.small(g, f_96547_, Component.m_237113_(hint), 34, 64, 0xFF8A8A9A);
        // Only the consonance generator shows its source amount, in the right column below the
        // output line.
        if (f_97732_.kind() == GeneratorKind.CONSONANCE) {
            PUi.small(g, f_96547_, Component.m_237113_("Source: " + PUi.compact(f_97732_.source())),
                    x, 46, 0xFF8A8A9A);
        }
    }
}
