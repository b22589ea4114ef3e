/*
 * Draws the calibration screen for a BeaconMenu: four tier boxes, status text for the current
 * step, and start/stop buttons whose clicks go back to the menu as button ids 0 and 1. At init and
 * on every tick, refreshButtons reads the menu's formed, calibrated and calibrating values to
 * enable the buttons. The background pass draws the panel, slot frames, dividers and tier boxes.
 * The label pass shows either live calibration progress or guidance for the next step. The tooltip
 * pass repeats the tier-box layout to find the hovered box, so both layouts must change together.
 */
package com.valvomex.piglinresonance.client;

import com.valvomex.piglinresonance.beacon.BeaconMenu;
import com.valvomex.piglinresonance.beacon.BeaconTier;
import com.valvomex.piglinresonance.client.ui.PButton;
import com.valvomex.piglinresonance.client.ui.PUi;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** Screen for calibrating the beacon's tiers. */
public class BeaconScreen extends AbstractContainerScreen<BeaconMenu> {
    /**
     * Plain RGB with no alpha byte; text calls wrap it in PUi.withAlpha to make it opaque.
     */
    private static final int ACCENT = 0xE0B24A;
    private static final int INFO_X = 70;
    /**
     * Top of the button row relative to the panel; room() also uses it to stop wrapped text above
     * the buttons.
     */
    private static final int BUTTONS_Y = 98;

    private PButton start;
    private PButton stop;

    public BeaconScreen(BeaconMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // These fixed values feed all later layout; for example 232 gives each tier box a width of
        // (232 - 70 - 8 - 9) / 4 = 36.
        this.f_97726_ = 232;
        this.f_97727_ = 206;
        this.f_97730_ = 35;
        this.f_97731_ = 113;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Start sits at INFO_X and is 100 wide, so stop at INFO_X + 104 leaves a 4-pixel gap
        // between them.
        start = m_142416_(new PButton(f_97735_ + INFO_X, f_97736_ + BUTTONS_Y, 100, 16,
                Component.m_237113_("Калибровать"), PButton.Style.PRIMARY, ACCENT, b -> press(0)));
        stop = m_142416_(new PButton(f_97735_ + INFO_X + 104, f_97736_ + BUTTONS_Y, 50, 16,
                Component.m_237113_("Стоп"), PButton.Style.DANGER, ACCENT, b -> press(1)));
        // Sets the buttons' state right away, so the first frame already matches the menu and does
        // not wait for a tick.
        refreshButtons();
    }

    private void press(int id) {
        if (f_96541_ != null && f_96541_.f_91072_ != null) {
            // Sends only the id; the null checks make a click a no-op when either object is
            // absent.
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id);
        }
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        refreshButtons();
    }

    private void refreshButtons() {
        // Skips the call if init has not yet created the buttons.
        if (start == null) {
            return;
        }
        int next = f_97732_.calibrated() + 1;
        boolean idle = f_97732_.calibrating() == 0;
        // Enabled only when nothing is calibrating, a next tier up to 4 exists, and the structure
        // is formed that far. For example, calibrated=1 and formed=2 gives next=2, so it is
        // enabled; with formed=1 it stays disabled.
        start.f_93623_ = idle && next <= 4 && f_97732_.formed() >= next;
        start.m_93666_(Component.m_237113_(next <= 4
                ? "Калибровать " + BeaconTier.roman(next) : "Всё готово"));
        // Stop is usable exactly while some tier is calibrating.
        stop.f_93623_ = !idle;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The backdrop goes down first so the panel covers it; tooltips are drawn last so they sit
        // on top of everything.
        PUi.backdrop(g, f_96543_, f_96544_);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        PUi.panel(g, f_97735_, f_97736_, f_97726_, f_97727_, ACCENT);

        for (Slot slot : f_97732_.f_38839_) {
            // Slot coordinates are relative to the panel. The 18-pixel frame starts one pixel up
            // and left to surround the 16-pixel item area.
            boolean hovered = m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY);
            PUi.slot(g, f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, 18, ACCENT, hovered);
        }

        PUi.separator(g, f_97735_ + 8, f_97736_ + 18, f_97726_ - 16);
        PUi.separator(g, f_97735_ + 8, f_97736_ + 124 - 14, f_97726_ - 16);
        // Vertical divider between the offering slots and the calibration info.
        g.m_280509_(f_97735_ + INFO_X - 6, f_97736_ + 22, f_97735_ + INFO_X - 5, f_97736_ + 116, 0x14FFFFFF);
        renderTiers(g);
    }

    private void renderTiers(GuiGraphics g) {
        int x = f_97735_ + INFO_X;
        int y = f_97736_ + 22;
        // Four boxes share the width left after INFO_X and an 8-pixel margin, minus three 3-pixel
        // gaps. With 232 the boxes are 36 wide and start at x, x+39, x+78 and x+117.
        int w = (f_97726_ - INFO_X - 8 - 9) / 4;
        for (int t = 1; t <= 4; t++) {
            int px = x + (t - 1) * (w + 3);
            boolean calibrated = f_97732_.calibrated() >= t;
            boolean running = f_97732_.calibrating() == t;
            boolean formed = f_97732_.formed() >= t;
            // Priority order is calibrated (green), then running (accent), then formed (light),
            // then gray.
            int color = calibrated ? 0x8FDCA6 : running ? ACCENT : formed ? 0xE8E8F0 : 0x5A5A68;
            // The fill is stronger for calibrated or running tiers, and the border is strongest
            // only for the running tier.
            PUi.roundedRect(g, px, y, w, 14, 3, PUi.withAlpha(calibrated || running ? 0x30 : 0x14, color));
            PUi.roundedBorder(g, px, y, w, 14, 3, PUi.withAlpha(running ? 0xC0 : 0x60, color));
            g.m_280137_(f_96547_, BeaconTier.roman(t), px + w / 2, y + 3, PUi.withAlpha(0xFF, color));
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // This pass draws in panel-relative coordinates, so unlike the background it adds no
        // f_97735_/f_97736_ offset.
        g.m_280614_(f_96547_, f_96539_, 8, 6, PUi.withAlpha(0xFF, ACCENT), false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0xFF8A8A9A, false);

        // Label for the offering slots.
        PUi.small(g, f_96547_, Component.m_237113_("Подношения"), 8, 20, 0xFF8A8A9A);

        int x = INFO_X;
        int y = 40;
        int textW = f_97726_ - INFO_X - 8;
        int formed = f_97732_.formed();
        int calibrated = f_97732_.calibrated();
        int calibrating = f_97732_.calibrating();

        PUi.small(g, f_96547_, Component.m_237113_("Собран: " + tierLabel(formed)), x, y,
                formed > 0 ? 0xFFE8E8F0 : 0xFFEE7A7A);
        y += 9;
        PUi.small(g, f_96547_, Component.m_237113_("Откалиброван: " + tierLabel(calibrated)), x, y, 0xFFE8E8F0);
        y += 11;

        int barW = f_97726_ - x - 10;
        if (calibrating > 0) {
            int done = f_97732_.progress();
            // Clamping to 1 avoids division by zero. For example, done=30 and need=120 shows 25%
            // and the duration of the remaining 90.
            int need = Math.max(1, f_97732_.required());
            PUi.smallWrapped(g, f_96547_,
                    Component.m_237113_("Калибровка " + BeaconTier.roman(calibrating) + ": " + done * 100 / need
                            + "%, ещё " + PUi.duration(need - done)), x, y, textW,
                    PUi.withAlpha(0xFF, ACCENT), 1);
            y += 9;
            PUi.bar(g, x, y, barW, 4, (double) done / need, ACCENT);
            y += 6;
            // Each supply line turns amber when the stored amount is below the per-second need.
            boolean feOk = f_97732_.energy() >= f_97732_.feNeed();
            boolean srcOk = f_97732_.source() >= f_97732_.sourceNeed();
            PUi.smallWrapped(g, f_96547_, Component.m_237113_("FE " + PUi.compact(f_97732_.energy()) + " / "
                    + PUi.compact(f_97732_.energyCapacity()) + " · нужно " + PUi.compact(f_97732_.feNeed()) + "/с"),
                    x, y, textW, feOk ? 0xFFE8E8F0 : 0xFFF2C14E, 1);
            y += 8;
            PUi.smallWrapped(g, f_96547_, Component.m_237113_("Source " + PUi.compact(f_97732_.source())
                    + " · нужно " + PUi.compact(f_97732_.sourceNeed()) + "/с"),
                    x, y, textW, srcOk ? 0xFFE8E8F0 : 0xFFF2C14E, 1);
            y += 8;
            // Only one status line is shown. A formed tier below the running one takes precedence,
            // then starvation, then a team factor above 1.001; the tolerance hides a factor of
            // about 1.0.
            if (formed < calibrating) {
                PUi.smallWrapped(g, f_96547_, Component.m_237113_("Пауза: проверь постройку Камертоном"), x, y, textW, 0xFFEE7A7A, 1);
            } else if (f_97732_.starved() > 0) {
                PUi.smallWrapped(g, f_96547_, Component.m_237113_("Нет подачи уже "
                        + PUi.duration(f_97732_.starved())), x, y, textW, 0xFFF2C14E, 1);
            } else if (f_97732_.factor() > 1.001) {
                PUi.small(g, f_96547_, Component.m_237113_(String.format("Множитель команды ×%.2f", f_97732_.factor())), x, y, 0xFF8A8A9A);
            }
        } else {
            int next = calibrated + 1;
            BeaconTier tier = BeaconTier.of(next);
            int ritual = f_97732_.ritualProgress();
            // The ritual view appears only when BeaconTier.of has no tier for next and
            // ritualProgress is non-negative. Progress runs to 1000, so 450 shows 45%, and 1000 or
            // more counts as finished.
            if (tier == null && ritual >= 0) {
                int color = 0xB57BFF;
                PUi.small(g, f_96547_, Component.m_237113_(ritual >= 1000
                        ? "Ритуал Созвучия: аккорд взят!"
                        : "Ритуал Созвучия: подстройка " + ritual / 10 + "%"), x, y, PUi.withAlpha(0xFF, color));
                y += 9;
                PUi.bar(g, x, y, barW, 4, ritual / 1000.0, color);
                y += 7;
                PUi.small(g, f_96547_, Component.m_237113_("Расстроек впереди: " + f_97732_.ritualDetunesLeft()), x, y, 0xFFE8E8F0);
                y += 9;
                PUi.smallWrapped(g, f_96547_, Component.m_237113_("Расстроенный пьедестал? Ударь по нему Камертоном."),
                        x, y, textW, 0xFF8A8A9A, room(y));
            } else if (tier == null) {
                // smallWrapped's result is multiplied by the 9-pixel line height to move y below
                // the wrapped text.
                y += 9 * PUi.smallWrapped(g, f_96547_, Component.m_237113_("Маяк звучит: все ярусы готовы."),
                        x, y, textW, 0xFF8FDCA6, 2);
                PUi.smallWrapped(g, f_96547_, Component.m_237113_("Ритуал: 8 разных Отзвуков на пьедесталах и Сердце Резонанса, затем ПКМ по Сердцевине."),
                        x, y, textW, 0xFF8A8A9A, room(y));
            } else if (formed < next) {
                y += 9 * PUi.smallWrapped(g, f_96547_, Component.m_237113_("Дострой ярус " + BeaconTier.roman(next)
                        + " «" + tier.title + "»."), x, y, textW, 0xFFE8E8F0, 2);
                PUi.smallWrapped(g, f_96547_, Component.m_237113_("Ударь Камертоном по Сердцевине, присев: проекция покажет недостающее."),
                        x, y, textW, 0xFF8A8A9A, room(y));
            } else {
                y += 9 * PUi.smallWrapped(g, f_96547_, Component.m_237113_("Ярус " + BeaconTier.roman(next)
                        + " «" + tier.title + "» собран."), x, y, textW, 0xFF8FDCA6, 2);
                y += 9 * PUi.smallWrapped(g, f_96547_, Component.m_237113_("Положи подношения и начни калибровку."), x, y, textW, 0xFF8A8A9A, 2);
                PUi.smallWrapped(g, f_96547_, Component.m_237113_("Длительность: " + PUi.duration(tier.seconds())), x, y, textW, 0xFF8A8A9A, room(y));
            }
        }
    }

    /** Number of text lines that fit between {@code y} and the buttons, at least one. */
    private static int room(int y) {
        // For example, y=76 leaves (98 - 1 - 76) / 9 = 2 lines; y=95 gives 0, which is raised to
        // 1.
        return Math.max(1, (BUTTONS_Y - 1 - y) / 9);
    }

    @Override
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {
        super.m_280072_(g, mouseX, mouseY);
        int x = f_97735_ + INFO_X;
        int y = f_97736_ + 22;
        // Must match renderTiers exactly, or the tooltips will not line up with the boxes they
        // describe.
        int w = (f_97726_ - INFO_X - 8 - 9) / 4;
        for (int t = 1; t <= 4; t++) {
            int px = x + (t - 1) * (w + 3);
            // The hit test is half-open, so a point on a box's right or bottom edge, or in a gap,
            // shows no tooltip.
            if (mouseX >= px && mouseX < px + w && mouseY >= y && mouseY < y + 14) {
                BeaconTier tier = BeaconTier.of(t);
                if (tier != null) {
                    g.m_280666_(f_96547_, List.of(
                            Component.m_237113_("Ярус " + BeaconTier.roman(t) + " «" + tier.title + "»"),
                            Component.m_237113_("§7Обычно строится в эре " + BeaconTier.roman(tier.era)),
                            Component.m_237113_("§7Калибровка: " + PUi.duration(tier.seconds())),
                            Component.m_237113_("§7Открывает Настройку до уровня " + BeaconTier.roman(tier.attunementCap()))
                    ), mouseX, mouseY);
                }
            }
        }
    }

    /**
     * Returns the roman numeral with the title, or the "none" word whenever BeaconTier.of gives
     * null, as it does for a formed count of 0 here.
     */
    private static String tierLabel(int tier) {
        BeaconTier t = BeaconTier.of(tier);
        return t == null ? "нет" : BeaconTier.roman(tier) + " «" + t.title + "»";
    }
}
