/*
 * Draws one container screen for every MachineKind, using the values the menu exposes. The
 * constructor fixes a 216 by 200 frame and picks the accent once. m_7286_ paints the frame,
 * gauges, tanks, slot frames and progress arrow, and m_280003_ writes the title, an energy readout
 * and a status line chosen from the machine's status. m_88315_ then lays item tooltips and gauge
 * tooltips on top. Gauges, tanks and their tooltip hit areas use the same offsets from f_97735_
 * and f_97736_ (x 14, 30, 158 or tankInX; y 30; height 58), so moving a drawn gauge needs the
 * matching change in renderGaugeTooltips.
 */
package com.valvomex.piglinresonance.client;

import com.valvomex.piglinresonance.beacon.BeaconTier;
import com.valvomex.piglinresonance.client.ui.FluidGauge;
import com.valvomex.piglinresonance.client.ui.PUi;
import com.valvomex.piglinresonance.machine.MachineKind;
import com.valvomex.piglinresonance.machine.MachineMenu;
import com.valvomex.piglinresonance.machine.ResonanceMachineBlockEntity;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Единый экран всех машин: одна рамка из {@link PUi}, шкалы энергии и Source,
 * баки, слоты и стрелка прогресса между ними.
 */
public class MachineScreen extends AbstractContainerScreen<MachineMenu> {
    private final int accent;

    public MachineScreen(MachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // 216 by 200 matches the panel and separators drawn in m_7286_; the next four values place
        // the title (10, 8) and the second label (27, 106) drawn in m_280003_.
        this.f_97726_ = 216;
        this.f_97727_ = 200;
        this.f_97730_ = 27;
        this.f_97731_ = 106;
        this.f_97728_ = 10;
        this.f_97729_ = 8;
        // The menu's kind does not change, so the accent is looked up once here.
        this.accent = accentOf(menu.kind());
    }

    /** Насыщенный акцент машины: рамка, прогресс и лейблы одного оттенка. */
    public static int accentOf(MachineKind kind) {
        // The switch has no default, so adding a constant to MachineKind fails to compile until it
        // gets a colour here; the values carry no alpha and are passed to PUi, some through
        // PUi.withAlpha.
        return switch (kind) {
            case HARMONIZER -> 0x3FD1C4;
            case ECHO_DISTILLER -> 0xA77BF3;
            case CONDENSER -> 0xF08A24;
            case EXTRACTOR -> 0xF06FD8;
            case CRYSTALLIZER -> 0x7FD8F5;
            case ECHO_PLAYER -> 0xB57BFF;
            case ECHO_DRILL -> 0x8FA6C8;
            case INFUSER -> 0xD070F0;
            case BATH -> 0x6FE0C8;
            case CRUSHER -> 0xB0B8C8;
        };
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        PUi.backdrop(g, this.f_96543_, this.f_96544_);
        // The backdrop goes first so it sits under everything super draws; the item tooltip and
        // gauge tooltips come after so they are on top.
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
        renderGaugeTooltips(g, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        MachineKind kind = this.f_97732_.kind();

        PUi.panel(g, f_97735_, f_97736_, f_97726_, f_97727_, accent);
        PUi.separator(g, f_97735_ + 10, f_97736_ + 20, f_97726_ - 20);
        PUi.separator(g, f_97735_ + 10, f_97736_ + 94 + 12, f_97726_ - 20);

        renderGauges(g);
        renderTanks(g);
        renderSlots(g, mouseX, mouseY);
        renderFlow(g);
    }

    private void renderGauges(GuiGraphics g) {
        int y = f_97736_ + 30;
        PUi.gauge(g, f_97735_ + 14, y, 12, 58,
                ratio(f_97732_.energy(), f_97732_.energyCapacity()), 0xEE5A4A);
        if (f_97732_.kind().usesSource()) {
            // The scale is twice the per-operation need, raised to the current buffer so the bar
            // never overflows, and at least 1. With need 50 and buffer 30, max is 100 and the bar
            // is 30% full; with buffer 150, max is 150 and the bar is full.
            int sourceMax = Math.max(f_97732_.source(), Math.max(1, f_97732_.sourceNeed() * 2));
            PUi.gauge(g, f_97735_ + 30, y, 12, 58,
                    ratio(f_97732_.source(), sourceMax), 0xA77BF3);
        }
    }

    /** Баки входа и выхода; линия между входным баком и входным слотом показывает поток. */
    private void renderTanks(GuiGraphics g) {
        MachineKind kind = f_97732_.kind();
        if (kind.tankIn > 0) {
            int tx = f_97735_ + MachineMenu.tankInX(kind);
            FluidGauge.render(g, tx, f_97736_ + 30, 18, 58,
                    f_97732_.tankIn(), kind.tankIn, accent);
            // The dotted feed runs from 2 px right of the 18-wide tank to 3 px left of the first
            // input slot's x.
            renderFeed(g, tx + 18 + 2, f_97735_ + MachineMenu.inputPositions(kind)[0][0] - 3);
        }
        if (kind.tankOut > 0) {
            // Fixed at 158, the same x the tooltip hit test in renderGaugeTooltips uses.
            int tx = f_97735_ + 158;
            FluidGauge.render(g, tx, f_97736_ + 30, 18, 58,
                    f_97732_.tankOut(), kind.tankOut, accent);
        }
    }

    /** Точки потока жидкости от бака к входному слоту: тусклые в простое, живые в работе. */
    private void renderFeed(GuiGraphics g, int x0, int x1) {
        int y = f_97736_ + 60;
        boolean working = f_97732_.status() == ResonanceMachineBlockEntity.Status.WORKING;
        // One 1-pixel dot every 2 pixels; the colour alone shows whether the machine is working.
        for (int x = x0; x < x1; x += 2) {
            g.m_280509_(x, y, x + 1, y + 1, working ? PUi.withAlpha(0xC0, accent) : 0x30FFFFFF);
        }
    }

    private void renderSlots(GuiGraphics g, int mouseX, int mouseY) {
        MachineKind kind = f_97732_.kind();

        // Выходной слот подсвечен как «главный результат».
        if (kind.itemOutput) {
            // A 28 by 28 box offset by 6 around the 16 px slot drawn at 164, 52.
            int ox = f_97735_ + 164 - 6;
            int oy = f_97736_ + 52 - 6;
            PUi.roundedRect(g, ox, oy, 28, 28, 4, PUi.withAlpha(0x26, accent));
            PUi.roundedBorder(g, ox, oy, 28, 28, 4, PUi.withAlpha(0x90, accent));
        }

        for (Slot slot : f_97732_.f_38839_) {
            boolean hovered = m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY);
            // Slots whose index lies in [firstUpgrade, machineSlots) get the upgrade tint; all
            // other slots, player inventory included, get the accent.
            boolean upgrade = slot.f_40219_ >= f_97732_.firstUpgrade()
                    && slot.f_40219_ < f_97732_.machineSlots();
            // The -1 offset and 18 size give each 16 px slot a 1-pixel frame.
            PUi.slot(g, f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, 18,
                    upgrade ? UPGRADE_TINT : accent, hovered);
        }

        PUi.small(g, f_96547_, Component.m_237113_("Улучшения"),
                f_97735_ + 192 - 8, f_97736_ + 38 - 11, 0xFF8A8A9A);
        if (kind.inputs > 0) {
            int[][] inputs = MachineMenu.inputPositions(kind);
            PUi.small(g, f_96547_, Component.m_237113_(kind.inputs > 1 ? "Входы" : "Вход"),
                    f_97735_ + inputs[0][0], f_97736_ + inputs[0][1] - 11, 0xFF8A8A9A);
        }
        if (kind.itemOutput) {
            PUi.small(g, f_96547_, Component.m_237113_("Выход"), f_97735_ + 164 - 2,
                    f_97736_ + 52 - 17, 0xFF8A8A9A);
        }
    }

    /** Светлый тинт слотов улучшений—отдельно от акцента машины. */
    private static final int UPGRADE_TINT = 0xE8E8F0;

    /**
     * Стрелка переработки: рейка прогресса, бегущий маркер в работе и точный
     * процент во время операции.
     */
    private void renderFlow(GuiGraphics g) {
        int x = f_97735_ + 112;
        int y = f_97736_ + 60;
        int len = 40;
        // Clamping duration to 1 prevents division by zero, and fraction is capped at 1 when
        // progress overshoots.
        int duration = Math.max(1, f_97732_.duration());
        double fraction = Math.min(1.0, (double) f_97732_.progress() / duration);

        arrow(g, x, y, len, 0x26FFFFFF);
        // Progress 30 of 120 gives 0.25 and 10 filled pixels; the accent arrow is drawn over the
        // dim one but clipped to those first 10 pixels.
        int filled = (int) Math.round(len * fraction);
        if (filled > 0) {
            g.m_280588_(x, y - 8, x + filled, y + 9);
            arrow(g, x, y, len, PUi.withAlpha(0xE6, accent));
            g.m_280618_();
        }
        if (f_97732_.status() == ResonanceMachineBlockEntity.Status.WORKING) {
            // The marker moves one pixel per 40 units of Util.m_137550_ and wraps back to the
            // start after len pixels.
            int dot = (int) ((Util.m_137550_() / 40L) % (len));
            g.m_280509_(x + dot, y - 2, x + dot + 2, y + 3, PUi.withAlpha(0xFF, 0xFFFFFF));
        }
        // The percentage shows only mid-operation, never at 0 or at completion.
        if (fraction > 0 && fraction < 1) {
            String percent = Math.round(fraction * 100) + "%";
            PUi.small(g, f_96547_, Component.m_237113_(percent), x + len / 2 - 6, y - 14, 0xFF8A8A9A);
        }
    }

    private static void arrow(GuiGraphics g, int x, int y, int len, int color) {
        int head = 9;
        int shaft = len - head;
        PUi.roundedRect(g, x, y - 2, shaft, 5, 2, color);
        for (int i = 0; i < head; i++) {
            // The head narrows linearly: at i = 0, half rounds from 4.5 to 5 (an 11-pixel column);
            // at i = 8, it rounds from 0.5 to 1 (3 pixels). The shaft fills the first 31 pixels.
            int half = (int) Math.round((head / 2.0) * (1.0 - (double) i / head));
            g.m_280509_(x + shaft + i, y - half, x + shaft + i + 1, y + half + 1, color);
        }
    }

    private static double ratio(int value, int max) {
        // A max of zero or below yields an empty gauge instead of dividing by it; results above 1
        // are capped.
        return max <= 0 ? 0 : Math.min(1.0, (double) value / max);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, PUi.withAlpha(255, accent), false);

        String fe = PUi.compact(f_97732_.energy()) + " / " + PUi.compact(f_97732_.energyCapacity()) + " FE";
        // Right-aligned with a 10-pixel margin, the width counted at 0.75 of the full font width
        // to match the small text.
        PUi.small(g, f_96547_, Component.m_237113_(fe),
                f_97726_ - 10 - (int) (f_96547_.m_92895_(fe) * 0.75f), 96, 0xFF8A8A9A);

        g.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0xFF8A8A9A, false);
        String text;
        int color;
        // Each status maps to one message and colour; any status not listed falls to the default
        // waiting message.
        switch (f_97732_.status()) {
            case WORKING -> {
                text = "Работает · " + PUi.compact(f_97732_.energyPerTick()) + " FE/т";
                color = 0xFF8FDCA6;
            }
            case NO_ENERGY -> {
                text = "Нет энергии: нужно " + PUi.compact(f_97732_.energyPerTick()) + " FE/т";
                color = 0xFFF2C14E;
            }
            case NO_SOURCE -> {
                text = "Нет Source: поставь банки Ars рядом";
                color = 0xFFF2C14E;
            }
            case NO_BEACON -> {
                text = f_97732_.kind() == MachineKind.ECHO_DRILL
                        ? "Нужен откалиброванный Маяк команды"
                        : ("Нужен Маяк, ярус " + BeaconTier.roman(f_97732_.beaconNeed())
                                + ", в 16 блоках");
                color = 0xFFEE7A7A;
            }
            case OUTPUT_FULL -> {
                text = "Выход заполнен";
                color = 0xFFF2C14E;
            }
            case PAUSED -> {
                text = "Остановлена сигналом редстоуна";
                color = 0xFF8A8A9A;
            }
            case NO_FLUID -> {
                text = "Мало жидкости: нужно " + f_97732_.fluidNeed() + " мБ";
                color = 0xFFF2C14E;
            }
            case TANK_FULL -> {
                text = "Бак полон или в нём другая жидкость";
                color = 0xFFF2C14E;
            }
            default -> {
                // Mentions the fluid only when the kind takes both items and an input fluid and
                // the input tank is empty.
                text = f_97732_.kind().tankIn > 0 && f_97732_.kind().inputs > 0 && f_97732_.tankIn().isEmpty()
                        ? "Ждёт входов и жидкости" : "Ждёт входов";
                color = 0xFF8A8A9A;
            }
        }
        // Width left for the status text so it stays 8 pixels clear of the energy readout on the
        // same line.
        int room = f_97726_ - 20 - (int) (f_96547_.m_92895_(fe) * 0.75f) - 8;
        PUi.smallWrapped(g, f_96547_, Component.m_237113_(text), 10, 94, room, color, 2);
    }

    private void renderGaugeTooltips(GuiGraphics g, int mouseX, int mouseY) {
        MachineKind kind = f_97732_.kind();
        // Mouse coordinates are made relative to the panel so they can be compared with the same
        // offsets used when drawing.
        int rx = mouseX - this.f_97735_;
        int ry = mouseY - this.f_97736_;

        if (kind.tankIn > 0 && FluidGauge.hovered(rx, ry, MachineMenu.tankInX(kind), 30, 18, 58)) {
            FluidGauge.tooltip(g, this.f_96547_, mouseX, mouseY, f_97732_.tankIn(), kind.tankIn,
                    "Входной бак", f_97732_.fluidNeed(), "На операцию");
            // Only one tooltip is shown at a time, and tanks are checked before the gauges.
            return;
        }
        if (kind.tankOut > 0 && FluidGauge.hovered(rx, ry, 158, 30, 18, 58)) {
            FluidGauge.tooltip(g, this.f_96547_, mouseX, mouseY, f_97732_.tankOut(), kind.tankOut,
                    "Выходной бак", f_97732_.fluidNeed(), "За операцию");
            return;
        }
        // Both gauges span y 30 to 87 relative to the panel, so any pointer outside that band
        // shows no gauge tooltip.
        if (ry < 30 || ry >= 30 + 58) return;
        if (rx >= 14 && rx < 14 + 12) {
            g.m_280666_(this.f_96547_, List.of(
                    Component.m_237113_("Энергия"),
                    Component.m_237113_("§7" + PUi.compact(f_97732_.energy()) + " / " + PUi.compact(f_97732_.energyCapacity()) + " FE"),
                    Component.m_237113_("§7Расход: §f" + PUi.compact(f_97732_.energyPerTick()) + " FE/т")),
                    mouseX, mouseY);
        } else if (kind.usesSource() && rx >= 30 && rx < 30 + 12) {
            g.m_280666_(this.f_96547_, List.of(
                    Component.m_237113_("Source"),
                    Component.m_237113_("§7В буфере: " + PUi.compact(f_97732_.source())),
                    Component.m_237113_("§7На операцию: " + PUi.compact(f_97732_.sourceNeed())),
                    Component.m_237113_("§8Берётся из банок Ars в радиусе")),
                    mouseX, mouseY);
        }
    }
}
