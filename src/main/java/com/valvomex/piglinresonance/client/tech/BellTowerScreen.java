/*
 * Draws the Bell Tower menu as a 248 by 236 panel and turns button presses into toggle requests.
 * Each TunedKind gets one row, placed at y = 42 + ordinal × 24 from the panel top. The background
 * pass draws each row's card and dot, the label pass draws its name, status and countdown, and
 * init places its button, so all three must keep the same row formula. Each frame first re-reads
 * channel state from the menu, so captions and styles follow what was last synced. A press only
 * sends the kind's ordinal and changes no local state.
 */
package com.valvomex.piglinresonance.client.tech;

import com.valvomex.piglinresonance.beacon.BeaconTier;
import com.valvomex.piglinresonance.client.ui.PButton;
import com.valvomex.piglinresonance.client.ui.PUi;
import com.valvomex.piglinresonance.tech.BellTowerMenu;
import com.valvomex.piglinresonance.tech.TunedKind;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * The Bell Tower's control panel: one row per Tuned channel with its state,
 * a countdown while working and an on/off toggle, plus the network energy
 * buffer and the Beacon field line.
 */
public class BellTowerScreen extends AbstractContainerScreen<BellTowerMenu> {

    /**
     * Positions below are relative to the panel's top-left corner, which is added at draw time.
     */
    private static final int ACCENT = 0xE0B24A;
    private static final int BTN_X = 166;
    private static final int BTN_W = 34;
    private static final int TEXT_X = 36;
    private static final int ENERGY_X = 140;
    private static final int ENERGY_Y = 28;
    private static final int ENERGY_W = 94;

    /**
     * Indexed by TunedKind ordinal; updateToggles relies on position i holding the button for the
     * kind with ordinal i.
     */
    private final List<PButton> toggles = new ArrayList<>();

    public BellTowerScreen(BellTowerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Panel width and height, then title x/y and inventory label x/y, in the order used by the
        // label pass.
        this.f_97726_ = 248;
        this.f_97727_ = 236;
        this.f_97728_ = 12;
        this.f_97729_ = 8;
        this.f_97730_ = 43;
        this.f_97731_ = 141;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Clearing first keeps exactly one button per kind if init runs again. Otherwise stale
        // buttons would shift the ordinal indexing.
        toggles.clear();
        for (TunedKind kind : TunedKind.values()) {
            int ry = 42 + kind.ordinal() * 24;
            // The button sits 5 pixels below its row's top. For ordinal 2, the row is at 42 + 48 =
            // 90, so the button is at panel top + 95.
            int by = f_97736_ + ry + 5;
            final int id = kind.ordinal();
            PButton b = m_142416_(new PButton(f_97735_ + BTN_X, by, BTN_W, 12, Component.m_237119_(),
                    PButton.Style.NORMAL, kind.color, x -> press(id)));
            toggles.add(b);
        }
        // Sets captions now, so they are right before the first frame is drawn.
        updateToggles();
    }

    private void press(int id) {
        if (f_96541_ != null && f_96541_.f_91072_ != null) {
            // Passes the menu's container id and the kind's ordinal to the client game-mode
            // handler. The outcome only shows once the synced state changes.
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id);
        }
    }

    /** Sync each toggle's caption + style from the server-synced channel state. */
    private void updateToggles() {
        for (TunedKind kind : TunedKind.values()) {
            PButton b = toggles.get(kind.ordinal());
            boolean on = f_97732_.state(kind) != BellTowerMenu.State.OFF;
            b.m_93666_(Component.m_237115_(on
                    ? "piglinresonance.bell_tower.turn_off" : "piglinresonance.bell_tower.turn_on"));
            b.setStyle(on ? PButton.Style.PRIMARY : PButton.Style.NORMAL);
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // Refreshed before drawing, so a toggle flips as soon as the menu reports the new state.
        updateToggles();
        PUi.backdrop(g, f_96543_, f_96544_);
        super.m_88315_(g, mouseX, mouseY, partial);
        m_280072_(g, mouseX, mouseY);

        // Network-buffer bar tooltip.
        int rx = mouseX - f_97735_, ry = mouseY - f_97736_;
        // The hover box spans x 140–233 and y 26–35 relative to the panel. This covers the 6-pixel
        // bar drawn at y 28–33 with a 2-pixel margin above and below.
        if (rx >= ENERGY_X && rx < ENERGY_X + ENERGY_W && ry >= ENERGY_Y - 2 && ry < ENERGY_Y + 8) {
            g.m_280666_(f_96547_, List.of(
                    Component.m_237115_("piglinresonance.bell_tower.buffer"),
                    Component.m_237113_("§7" + PUi.compact(f_97732_.energy()) + " / "
                            + PUi.compact(f_97732_.capacity()) + " FE"),
                    Component.m_237115_("piglinresonance.bell_tower.buffer.hint")),
                    mouseX, mouseY);
        }
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mouseX, int mouseY) {
        PUi.panel(g, f_97735_, f_97736_, f_97726_, f_97727_, ACCENT);
        PUi.separator(g, f_97735_ + 12, f_97736_ + 20, f_97726_ - 24);        // under header block
        PUi.separator(g, f_97735_ + 12, f_97736_ + 152 - 14, f_97726_ - 24);  // above inventory

        // Network buffer bar.
        double fill = f_97732_.capacity() <= 0 ? 0 : (double) f_97732_.energy() / f_97732_.capacity();
        // Fill is energy divided by capacity, and it is forced to 0 when capacity is 0 or less to
        // avoid dividing by zero. For example, 2500 of 10000 FE draws a quarter bar.
        PUi.bar(g, f_97735_ + ENERGY_X, f_97736_ + ENERGY_Y, ENERGY_W, 6, fill, ACCENT);

        for (TunedKind kind : TunedKind.values()) {
            int ry = 42 + kind.ordinal() * 24;
            int cy = f_97736_ + ry;
            BellTowerMenu.State state = f_97732_.state(kind);
            boolean live = state == BellTowerMenu.State.WORKING;
            PUi.card(g, f_97735_ + 14, cy, 220, 22, kind.color, false, live);
            // The dot is fully opaque only while the channel is WORKING; in every other state it
            // drops to alpha 64.
            PUi.roundedRect(g, f_97735_ + 14 + 6, cy + 6, 10, 10, 3, PUi.withAlpha(live ? 255 : 64, kind.color));
        }

        for (Slot slot : f_97732_.f_38839_) {
            // Hover is tested on the 16-pixel slot area, while the frame is drawn 1 pixel outside
            // it at 18 pixels.
            boolean hovered = m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY);
            PUi.slot(g, f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, 18, ACCENT, hovered);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, PUi.withAlpha(255, ACCENT), false);

        // Until the structure is formed, a red warning replaces the field line.
        if (!f_97732_.formed()) {
            PUi.smallWrapped(g, f_96547_, Component.m_237115_("piglinresonance.bell_tower.not_formed"),
                    12, 24, 120, 0xFFEE7A7A, 2);
        } else {
            // A tier above 0 means a beacon is present. The tier is then shown as a roman numeral
            // with the radius; otherwise only the radius is shown, in grey.
            boolean beacon = f_97732_.beaconTier() > 0;
            Component line = beacon
                    ? Component.m_237110_("piglinresonance.bell_tower.field",
                            BeaconTier.roman(f_97732_.beaconTier()), f_97732_.radius())
                    : Component.m_237110_("piglinresonance.bell_tower.no_beacon", f_97732_.radius());
            PUi.small(g, f_96547_, line, 12, 27, beacon ? 0xFFE8E8F0 : 0xFF8A8A9A);
        }

        String fe = PUi.compact(f_97732_.energy()) + " FE";
        // Subtracts 0.75 of the measured text width from the bar's right edge, so the scaled text
        // ends where the bar ends.
        PUi.small(g, f_96547_, Component.m_237113_(fe),
                ENERGY_X + ENERGY_W - (int) (f_96547_.m_92895_(fe) * 0.75F), ENERGY_Y - 10, 0xFF8A8A9A);

        for (TunedKind kind : TunedKind.values()) {
            int ry = 42 + kind.ordinal() * 24;
            g.m_280614_(f_96547_, Component.m_237115_("piglinresonance.tuned." + kind.key), TEXT_X, ry + 3,
                    PUi.withAlpha(255, kind.color), false);
            BellTowerMenu.State state = f_97732_.state(kind);
            String key;
            int colour;
            // The default branch covers OFF and any state not listed.
            switch (state) {
                case WORKING -> { key = "piglinresonance.bell_tower.channel." + kind.key; colour = 0xFF8FDCA6; }
                case NO_CRYSTAL -> { key = "piglinresonance.bell_tower.no_crystal"; colour = 0xFFF2C14E; }
                case NO_ENERGY -> { key = "piglinresonance.bell_tower.no_energy"; colour = 0xFFEE7A7A; }
                default -> { key = "piglinresonance.bell_tower.off"; colour = 0xFF8A8A9A; }
            }
            PUi.smallWrapped(g, f_96547_, Component.m_237115_(key), TEXT_X, ry + 13, 124, colour, 1);
            if (state == BellTowerMenu.State.WORKING) {
                // The countdown is shown only while the channel is working, and it is
                // right-aligned 6 pixels left of the button.
                String left = time(f_97732_.seconds(kind));
                PUi.small(g, f_96547_, Component.m_237113_(left),
                        BTN_X - 6 - (int) (f_96547_.m_92895_(left) * 0.75F), ry + 5, 0xFF8A8A9A);
            }
        }

        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0xFF8A8A9A, false);
    }

    /**
     * Formats as minutes:seconds with zero-padded seconds. For example, 125 gives "2:05". Minutes
     * are not capped, so 3600 gives "60:00".
     */
    private static String time(int seconds) {
        return (seconds / 60) + ":" + (seconds % 60 < 10 ? "0" : "") + (seconds % 60);
    }
}
