/*
 * Shows a centered welcome panel with a title, lore text, four tip cards in a two-by-two grid and
 * a footer about the next step, then hands off to ClassSelectScreen. The layout method sizes the
 * panel to the screen, builds the tips with live key labels and item icons, and adds one or two
 * buttons depending on whether the packet state marks a first visit. Drawing recomputes every row
 * position from those panel fields each frame, switching to a compact layout when the panel is
 * shorter than COMPACT_BELOW. Enter, Escape and the buttons all either call next() or close, and
 * next() passes the packet state unchanged to the path screen.
 */
package com.valvomex.piglinresonance.client;

import com.valvomex.piglinresonance.client.ui.PButton;
import com.valvomex.piglinresonance.client.ui.PUi;
import com.valvomex.piglinresonance.network.ClassScreenPacket;

import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.lwjgl.glfw.GLFW;

/**
 * Welcome window for the Resonance server.
 *
 * <p>It shows a short server introduction and four compact tip cards. Picking a
 * path is handled by the next window.</p>
 */
public class WelcomeScreen extends Screen {

    /**
     * Preferred panel size; the layout shrinks it to the screen minus PAD plus 4 pixels when the
     * screen is smaller.
     */
    private static final int PANEL_W = 460;
    private static final int PANEL_H = 272;
    private static final int PAD = 12;
    private static final int GAP = 6;
    private static final int BUTTON_H = 20;
    private static final int FOOTER_H = 32;
    /**
     * Compared against the fitted panel height, not the screen height: a 240-high screen gives a
     * 224-high panel, which is compact.
     */
    private static final int COMPACT_BELOW = 244;

    private static final int ACCENT = 0xF68A79;

    /** One tip card: an item icon, a title, a short body text and an accent color. */
    private record Tip(ItemStack icon, String title, String text, int color) {}

    private static final String SERVER = "Сервер от Emberhold";

    private static final Component LORE = Component.m_237113_(
            "Резонаторы держали Механизм и Ткань на одной частоте, пока их "
            + "последний эксперимент всё не расстроил: Маяки погасли, в зазоре "
            + "родился Диссонанс. Ты — Наладчик: собери Ядра восьми эр, подними "
            + "свой Маяк и сведи ноты в аккорд.");

    private static final Component WHY_PATH = Component.m_237113_(
            "Путь — это класс: он решает, какой верстак ты ставишь сам и "
            + "какие перки даст Настройка. Инженер — Сборщик Create, Мистик — "
            + "Аппарат Ars Nouveau, Одиночка — оба, но без перков.");

    /**
     * Only read for firstTime() and forwarded to the path screen.
     */
    private final ClassScreenPacket state;

    /**
     * Starts empty so a draw before layout renders no cards instead of failing.
     */
    private Tip[] tips = new Tip[0];

    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    /**
     * Set during layout, so every layout pass restarts the opening rise.
     */
    private long openedAt;

    public WelcomeScreen(ClassScreenPacket state) {
        super(Component.m_237113_("Добро пожаловать на Resonance"));
        this.state = state;
    }

    @Override
    protected void m_7856_() {
        // Example: a 427-wide screen gives min(460, 411) = 411, and panelX = (427 - 411) / 2 = 8.
        panelW = Math.min(PANEL_W, this.f_96543_ - PAD - 4);
        panelH = Math.min(PANEL_H, this.f_96544_ - PAD - 4);
        panelX = (this.f_96543_ - panelW) / 2;
        panelY = (this.f_96544_ - panelH) / 2;
        openedAt = Util.m_137550_();

        // Live key labels, in case a player rebinds them.
        String guide = key("G", "key.piglinftb.open", "key.ftbchunks.claim_manager");
        String borders = key("J", "key.piglinftb.borders");
        this.tips = new Tip[] {
                new Tip(item("piglin:rtp_basic", Items.f_42584_),
                        "Телепорт — предметом",
                        "Вместо /rtp — «Рандомный телепортер» из /kit start: нажми ПКМ, "
                                + "и он унесёт в дикие земли.",
                        0x3FD1C4),
                new Tip(item("ftbchunks:map", Items.f_42573_),
                        "Приват — в пару кликов",
                        "Клавиша " + guide + " — меню «Территория и команда»: выдели чанки, "
                                + "и их никто не тронет. " + borders + " — границы.",
                        0xFF8FDCA6),
                new Tip(item("ftbquests:book", Items.f_42614_),
                        "Квесты ведут по эрам",
                        "Книга квестов и «Дневник Наладчика» уже в инвентаре: эры, "
                                + "Маяк, Изнанка и Разломы — по шагам.",
                        0xA77BF3),
                new Tip(item("piglinresonance:tuning_fork", Items.f_42777_),
                        "Вместе — быстрее",
                        "Прогресс квестов общий на команду: собери её в том же меню "
                                + guide + ". Отзвуки в Разломах ждут отряд.",
                        0xE0B24A)
        };

        // Shared baseline for the buttons, PAD above the panel's bottom edge.
        int buttonY = this.panelY + this.panelH - PAD - BUTTON_H;
        if (state.firstTime()) {
            // The button is at most 200 wide and centered; with panelW 411 it is 200 wide at
            // panelX + 105.
            int w = Math.min(200, this.panelW - PAD * 2);
            this.m_142416_(new PButton(this.panelX + (this.panelW - w) / 2, buttonY, w,
                    BUTTON_H, Component.m_237113_("Выбрать путь  →"),
                    PButton.Style.PRIMARY, ACCENT, b -> next()));
        } else {
            // Re-reading the welcome: close, or jump to the path picker anyway.
            int w = Math.min(150, (this.panelW - PAD * 2 - GAP) / 2);
            // The two buttons straddle the panel center with GAP between them: with panelW 411, w
            // = 150, the first spans panelX + 52 to 202 and the second starts at panelX + 208.
            int bx = this.panelX + this.panelW / 2 - w - GAP / 2;
            this.m_142416_(new PButton(bx, buttonY, w,
                    BUTTON_H, Component.m_237113_("Закрыть"),
                    PButton.Style.NORMAL, 0xFFFFFF, b -> this.m_7379_()));
            this.m_142416_(new PButton(bx + w + GAP, buttonY, w,
                    BUTTON_H, Component.m_237113_("Окно пути  →"),
                    PButton.Style.PRIMARY, ACCENT, b -> next()));
        }
    }

    /** Key label by keybind id, skipping unbound mappings, or a fallback. */
    private static String key(String fallback, String... names) {
        // Returns the fallback when options are not yet available.
        Minecraft mc = Minecraft.m_91087_();
        net.minecraft.client.Options opts = mc.f_91066_;
        if (opts == null) return fallback;
        for (String name : names) {
            for (KeyMapping k : opts.f_92059_) {
                if (k.m_90860_().equals(name) && !k.m_90862_()) {
                    // Uppercased with Locale.ROOT so the label does not change with the player's
                    // locale.
                    return k.m_90863_().getString()
                            .toUpperCase(Locale.ROOT);
                }
            }
        }
        return fallback;
    }

    private void next() {
        if (this.f_96541_ != null) {
            // The same state object is passed on, so the path screen sees the same first-visit
            // flag.
            this.f_96541_.m_91152_(new ClassSelectScreen(this.state));
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Both Enter keys act like the primary button.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            next();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // First time: swallow the reflex — no silent skipping of the intro.
            // Second look: Esc closes like everywhere else.
            if (state.firstTime()) {
                next();
            } else {
                this.m_7379_();
            }
            return true;
        }
        // Any other key goes to the base handling.
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /** Esc is handled explicitly in the key handler. */
    @Override
    public boolean m_6913_() {
        return false;
    }

    /** The game keeps running while this screen is open. */
    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        // Progress from 0 to 1 over the first 260 ms; at 130 ms the panel sits (1 - 0.5) * 10 = 5
        // pixels below its final spot.
        float elapsed = Math.min(1f, (Util.m_137550_() - openedAt) / 260f);
        PUi.backdrop(g, this.f_96543_, this.f_96544_);
        // Gentle rise as the screen opens.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0f, (1f - elapsed) * 10f, 0f);

        PUi.panel(g, panelX, panelY, panelW, panelH, ACCENT);

        int innerX = panelX + PAD;
        int innerW = panelW - PAD * 2;
        int y = panelY + PAD;
        boolean compact = panelH < COMPACT_BELOW;
        // Title: the product word carries the accent.
        String greeting = "Добро пожаловать на ";
        float titleScale = compact ? 1.25f : 1.5f;
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(innerX, y, 0f);
        // The scale is pushed separately so it applies only to the title and is popped right
        // after.
        g.m_280168_().m_85841_(titleScale, titleScale, 1f);
        g.m_280056_(this.f_96547_, greeting, 0, 0, 0xFFFFFFFF, true);
        // Drawn at the greeting's measured width inside the scaled pose, so the word follows the
        // greeting at the same scale.
        g.m_280056_(this.f_96547_, "Resonance", this.f_96547_.m_92895_(greeting), 0, PUi.withAlpha(255, ACCENT), true);
        g.m_280168_().m_85849_();
        // Corner tag: the server name when compact, the version otherwise.
        String tag = compact ? SERVER : "RESONANCE 2.0";
        PUi.small(g, this.f_96547_, Component.m_237113_(tag),
                innerX + innerW - (int) (this.f_96547_.m_92895_(tag) * 0.75f), y + (compact ? 3 : 4),
                compact ? 0xFFF6A090 : PUi.withAlpha(255, 0xE0B24A));
        // Advances past the title: 14 pixels at scale 1.25, 17 at 1.5.
        y += compact ? 14 : 17;

        // Full layout only: a subtitle line about the server.
        if (!compact) {
            PUi.small(g, this.f_96547_, Component.m_237113_("Сервер от Emberhold · "
                    + "технология и магия на одной частоте · восемь эр"), innerX, y,
                    0xFFF6A090);
            y += 10;
        }
        PUi.separator(g, innerX, y, innerW);
        y += 5;

        // Lore: what this place is.
        if (compact) {
            // In compact mode the lore is capped at 4 lines, and the returned count becomes pixels
            // at 8 per line plus 2; the full-size call's return is added as is.
            y += PUi.smallWrapped(g, this.f_96547_, LORE, innerX, y, innerW, 0xFFE8E8F0, 4) * 8 + 2;
        } else {
            y += PUi.wrapped(g, this.f_96547_, LORE, innerX, y, innerW, 0xFFE8E8F0);
        }
        y += 3;

        // Cards must fit above the footer and button strip.
        int bottomLimit = panelY + panelH - PAD - BUTTON_H - FOOTER_H;
        int colW = (innerW - GAP) / 2;
        int rows = 2;
        // Each card gets half the remaining height, clamped to 34..52. Example: y = 40 and
        // bottomLimit = 168 give (168 - 40 - 10) / 2 = 59, clamped to 52.
        int cardH = Math.max(34, Math.min(52, (bottomLimit - y - GAP - 4) / rows));
        // Body lines that fit under the 16-pixel title offset at 8 pixels each, 1 to 4; a 34-high
        // card gets 2.
        int bodyLines = Math.max(1, Math.min(4, (cardH - 17) / 8));
        int cardBottom = y + cardH * rows + GAP;
        // Leftover space is split to center the grid vertically. In the example above, cardBottom
        // = 40 + 104 + 6 = 150, so y moves down (164 - 150) / 2 = 7 pixels; when cards fill the
        // space the shift is 0.
        y += Math.max(0, bottomLimit - 4 - cardBottom) / 2;
        for (int i = 0; i < tips.length; i++) {
            Tip tip = tips[i];
            // Even indices go in the left column and odd in the right; i / 2 picks the row, so tip
            // 3 is right column, second row.
            int cx = innerX + (i % 2) * (colW + GAP);
            int cy = y + (i / 2) * (cardH + GAP);
            boolean hover = mouseX >= cx && mouseX < cx + colW
                    && mouseY >= cy && mouseY < cy + cardH;
            PUi.card(g, cx, cy, colW, cardH, tip.color(), hover, false);
            PUi.accentStripe(g, cx, cy, cardH, tip.color());

            // Centers the 16-pixel icon vertically: a 34-high card puts it at cy + 9.
            g.m_280203_(tip.icon(), cx + 7, cy + (cardH - 16) / 2);
            g.m_280056_(this.f_96547_, tip.title(), cx + 29, cy + 5, PUi.withAlpha(255, tip.color()), false);
            // The text starts at the same x as the title and wraps 6 pixels short of the card's
            // right edge.
            PUi.smallWrapped(g, this.f_96547_, Component.m_237113_(tip.text()), cx + 29,
                    cy + 16, colW - 29 - 6, 0xFFE8E8F0, bodyLines);
        }

        // Same offset as bottomLimit, so the footer begins exactly where the card area ends.
        int fy = panelY + panelH - PAD - BUTTON_H - FOOTER_H;
        PUi.separator(g, innerX, fy, innerW);
        g.m_280056_(this.f_96547_, "Дальше — выбор пути", innerX, fy + 4, 0xFFF6A090, false);
        PUi.smallWrapped(g, this.f_96547_, WHY_PATH, innerX, fy + 14, innerW, 0xFF8A8A9A, 2);

        g.m_280168_().m_85849_();
        // Runs after the outer pop, so anything the base class draws is not shifted by the rise.
        super.m_88315_(g, mouseX, mouseY, pt);
    }

    /** Resolves a registered item by id, falling back to a vanilla stand-in. */
    private static ItemStack item(String id, Item fallback) {
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        // An id that fails to parse gives null and skips the registry lookup.
        Item resolved = rl == null ? null : ForgeRegistries.ITEMS.getValue(rl);
        // A null result, or one equal to that particular vanilla item, makes the caller's fallback
        // item the icon.
        return new ItemStack((resolved == null || resolved == Items.f_41852_) ? fallback : resolved);
    }

}
