/*
 * Shows a centered panel where the player picks a path: the three cards on the left set
 * `selected`, and the right side draws that path's description and a scrollable perk list from
 * PerkTable. Layout values are computed in m_7856_ from the window size. Both the render methods
 * and the mouse handlers reuse them, so the click areas match what is drawn. The choose button
 * must be pressed twice within four seconds before a ChooseClassPacket is sent and the screen
 * closes. Its label and enabled state are recomputed every tick from the ClassScreenPacket state.
 */
package com.valvomex.piglinresonance.client;

import com.valvomex.piglinresonance.beacon.BeaconTier;
import com.valvomex.piglinresonance.client.ui.PButton;
import com.valvomex.piglinresonance.client.ui.PUi;
import com.valvomex.piglinresonance.network.ChooseClassPacket;
import com.valvomex.piglinresonance.network.ClassScreenPacket;
import com.valvomex.piglinresonance.network.ModNetwork;
import com.valvomex.piglinresonance.path.PerkTable;
import com.valvomex.piglinresonance.path.PlayerClass;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Выбор пути — три карточки слева (ENGINEER / MYSTIC / SOLO) и панель деталей справа с
 * полным перечнем перков пути. Высота карточек подгоняется под реальный размер окна;
 * описание переносится на нужное число строк под ту же высоту.
 */
public class ClassSelectScreen extends Screen {

    /**
     * These are the largest panel size and the paddings in GUI pixels; m_7856_ shrinks the real
     * panel to fit smaller windows.
     */
    private static final int PANEL_W = 460, PANEL_H = 272, PAD = 10;
    private static final int LEFT_W = 136, CARD_H = 58, CARD_GAP = 6, FOOTER_H = 30;

    /**
     * The index in this array sets both a card's vertical slot (via cardY) and which path a click
     * on that slot selects.
     */
    private static final PlayerClass[] ORDER = {
            PlayerClass.ENGINEER, PlayerClass.MYSTIC, PlayerClass.SOLO };

    private final ClassScreenPacket state;
    /**
     * This is the path whose details are shown; it can differ from state.current() until a choice
     * is confirmed and sent.
     */
    private PlayerClass selected;
    private int panelX, panelY;
    private int cardH = CARD_H;
    private int footerTextW;
    private int panelW, panelH;
    private int detailX, detailW;
    /**
     * listTop and listBottom are only set inside renderDetails, so scroll input reaches the list
     * only after the first frame has been drawn.
     */
    private int listTop, listBottom, scroll, contentHeight;
    private PButton choose;
    /**
     * Millisecond timestamp up to which a second press of the choose button commits; 0 means no
     * confirmation is pending.
     */
    private long confirmUntil;
    private long openedAt;

    public ClassSelectScreen(ClassScreenPacket state) {
        super(Component.m_237113_("\u0412\u044b\u0431\u043e\u0440 \u043f\u0443\u0442\u0438"));
        this.state = state;
        // The screen opens on the player's current path if one is chosen, otherwise on ENGINEER.
        this.selected = state.current().chosen() ? state.current() : PlayerClass.ENGINEER;
    }

    @Override
    protected void m_7856_() {
        // Keeps 8 pixels of margin on each side; for example, a 300-wide window gives panelW 284.
        panelW = Math.min(PANEL_W, f_96543_ - 16);
        panelH = Math.min(PANEL_H, f_96544_ - 16);
        panelX = (f_96543_ - panelW) / 2;
        panelY = (f_96544_ - panelH) / 2;
        detailX = panelX + PAD + LEFT_W + 12;
        // At full size detailX is panelX + 158 and detailW is 460 - 10 - 158 = 292.
        detailW = panelX + panelW - PAD - detailX;
        openedAt = Util.m_137550_();
        // Карточки подгоняем под доступную высоту — на малых разрешениях не лезут за рамку.
        int cardsSpace = panelH - FOOTER_H - 42;
        // At full height: 272 - 30 - 42 = 200, (200 - 12) / 3 = 62, capped to 58. A 200-high
        // window gives panelH 184 and cardsSpace 112, so (112 - 12) / 3 = 33, which is raised to
        // the 36 minimum.
        cardH = Math.max(36, Math.min(CARD_H, (cardsSpace - CARD_GAP * (ORDER.length - 1)) / ORDER.length));

        int footerY = panelY + panelH - FOOTER_H + 6;
        // The label starts empty; refreshButton sets it at the end of this method.
        choose = m_142416_(new PButton(panelX + panelW - PAD - 150, footerY, 150, 18,
                Component.m_237119_(), PButton.Style.PRIMARY, selected.color, b -> pressChoose()));
        int secondX;
        // On the first opening the secondary button is a wider link-style button. In both cases it
        // only closes the screen and sends nothing.
        if (state.firstTime()) {
            secondX = panelX + panelW - PAD - 150 - 96;
            m_142416_(new PButton(secondX, footerY, 90, 18, Component.m_237113_("\u0420\u0435\u0448\u0443 \u043f\u043e\u0437\u0436\u0435"),
                    PButton.Style.LINK, 0xFFFFFF, b -> m_7379_()));
        } else {
            secondX = panelX + panelW - PAD - 150 - 76;
            m_142416_(new PButton(secondX, footerY, 70, 18, Component.m_237113_("\u0417\u0430\u043a\u0440\u044b\u0442\u044c"),
                    PButton.Style.NORMAL, 0xFFFFFF, b -> m_7379_()));
        }
        // The footer text runs from the left padding to 8 pixels before the secondary button; on
        // the first opening that is 204 - 8 - 10 = 186 pixels.
        footerTextW = secondX - 8 - (panelX + PAD);
        refreshButton();
    }

    private void pressChoose() {
        if (!canChoose()) return;
        long now = Util.m_137550_();
        // Первое нажатие — только подтверждение, второе — реально сохраняет выбор.
        if (now > confirmUntil) {
            confirmUntil = now + 4000L;
            refreshButton();
            return;
        }
        // A second press inside the window sends the selection to the server and closes the
        // screen.
        ModNetwork.toServer(new ChooseClassPacket(selected));
        m_7379_();
    }

    private boolean canChoose() {
        // Picking the current path again is never allowed, and a player with no path yet may
        // choose whatever the cooldown.
        if (selected == state.current()) return false;
        return !state.current().chosen() || state.cooldownSeconds() <= 0;
    }

    private void refreshButton() {
        // Guards against calls made before m_7856_ has created the button.
        if (choose == null) return;
        choose.setAccent(selected.color);
        choose.f_93623_ = canChoose();
        // Label priority: the current path first, then the cooldown lock, then a pending
        // confirmation, then the plain choose or change label.
        if (selected == state.current()) {
            choose.m_93666_(Component.m_237113_("\u042d\u0442\u043e \u0442\u0432\u043e\u0439 \u043f\u0443\u0442\u044c"));
        } else if (!choose.f_93623_) {
            choose.m_93666_(Component.m_237113_("\u0421\u043c\u0435\u043d\u0430 \u0447\u0435\u0440\u0435\u0437 " + PUi.duration(state.cooldownSeconds())));
        } else if (Util.m_137550_() <= confirmUntil) {
            choose.m_93666_(Component.m_237113_("\u0422\u043e\u0447\u043d\u043e: " + selected.title + "?"));
        } else {
            choose.m_93666_(Component.m_237113_(
                    state.current().chosen() ? "\u0421\u043c\u0435\u043d\u0438\u0442\u044c \u043f\u0443\u0442\u044c" : "\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u043f\u0443\u0442\u044c"));
        }
    }

    @Override
    public void m_86600_() {
        // Runs every tick so the confirmation label expires on time even without input.
        refreshButton();
    }

    @Override
    public boolean m_6913_() {
        // On the first opening Escape does not close the screen; only the footer button can.
        return !state.firstTime();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // appear rises from 0 to 1 over 220 ms, and the panel slides up from 8 pixels lower; after
        // 110 ms the offset is 4.
        float appear = Math.min(1f, (Util.m_137550_() - openedAt) / 220f);
        PUi.backdrop(g, f_96543_, f_96544_);

        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0, (1f - appear) * 8, 0);
        PUi.panel(g, panelX, panelY, panelW, panelH, selected.color);
        renderHeader(g);
        renderCards(g, mouseX, mouseY);
        // Draws a one-pixel divider between the cards and the details.
        g.m_280509_(detailX - 6, panelY + 36, detailX - 5, panelY + panelH - FOOTER_H - 4,
                0x14FFFFFF);
        renderDetails(g, mouseX, mouseY);
        renderFooter(g);
        g.m_280168_().m_85849_();

        // Widgets are drawn after the pose is popped, so the buttons do not slide and stay on
        // their click areas.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private void renderHeader(GuiGraphics g) {
        int x = panelX + PAD, y = panelY + 10;
        g.m_280614_(f_96547_, Component.m_237113_("\u0412\u044b\u0431\u043e\u0440 \u043f\u0443\u0442\u0438"), x, y, 0xFFFFFFFF, true);
        PUi.small(g, f_96547_, Component.m_237113_(
                "\u0420\u0435\u0437\u043e\u043d\u0430\u043d\u0441 \u0437\u0432\u0443\u0447\u0438\u0442 \u0434\u0432\u0443\u043c\u044f \u0433\u043e\u043b\u043e\u0441\u0430\u043c\u0438 \u2014 \u041c\u0435\u0445\u0430\u043d\u0438\u0437\u043c\u043e\u043c \u0438 \u0422\u043a\u0430\u043d\u044c\u044e. \u041a\u0430\u043a\u0438\u043c \u0431\u0443\u0434\u0435\u0448\u044c \u0442\u044b?"),
                x, y + 12, 0xFF8A8A9A);
        if (state.current().chosen()) {
            String now = "\u0421\u0435\u0439\u0447\u0430\u0441: " + state.current().title;
            // Right-aligned against the panel padding by its measured width.
            g.m_280056_(f_96547_, now, panelX + panelW - PAD - f_96547_.m_92895_(now), y,
                    PUi.withAlpha(255, state.current().color), false);
        }
        PUi.separator(g, panelX + PAD, panelY + 30, panelW - PAD * 2);
    }

    private int cardY(int index) {
        // Slots start 38 pixels below the panel top; with cardH 58 the third card starts at panelY
        // + 38 + 2 * 64 = panelY + 166.
        return panelY + 38 + index * (cardH + CARD_GAP);
    }

    private void renderCards(GuiGraphics g, int mouseX, int mouseY) {
        int x = panelX + PAD;
        for (int i = 0; i < ORDER.length; i++) {
            PlayerClass c = ORDER[i];
            int y = cardY(i);
            // The same rectangle test as in m_6375_, so the hover look matches what a click
            // selects.
            boolean hovered = mouseX >= x && mouseX < x + LEFT_W && mouseY >= y && mouseY < y + cardH;
            boolean isSelected = c == selected;
            PUi.card(g, x, y, LEFT_W, cardH, c.color, hovered, isSelected);
            if (isSelected) PUi.accentStripe(g, x, y, cardH, c.color);

            g.m_280168_().m_85836_();
            // Push and pop keep the 1.25 icon scale from carrying over to the title text.
            g.m_280168_().m_252880_(x + 8, y + 7, 0);
            g.m_280168_().m_85841_(1.25f, 1.25f, 1f);
            g.m_280203_(icon(c), 0, 0);
            g.m_280168_().m_85849_();

            g.m_280056_(f_96547_, c.title, x + 32, y + 8, PUi.withAlpha(255, c.color), false);
            if (c == state.current()) {
                PUi.small(g, f_96547_, Component.m_237113_("\u0442\u0432\u043e\u0439 \u043f\u0443\u0442\u044c"), x + 32, y + 18, 0xFF8FDCA6);
            }
            // Число строк описания (от 1 до 3) зависит от высоты карточки.
            int maxLines = Math.max(1, Math.min(3, (cardH - 30) / 8));
            // With cardH 58 this allows 28 / 8 = 3 lines; at the 36 minimum it gives 6 / 8 = 0,
            // which is raised to 1.
            PUi.smallWrapped(g, f_96547_, Component.m_237113_(PerkTable.info(c).tagline()),
                    x + 7, y + 30, LEFT_W - 14, 0xFF8A8A9A, maxLines);
        }
    }

    // ===== Панель деталей =====

    private void renderDetails(GuiGraphics g, int mouseX, int mouseY) {
        PerkTable.Info info = PerkTable.info(selected);
        int x = detailX, y = panelY + 38;

        g.m_280056_(f_96547_, selected.title, x, y, PUi.withAlpha(255, selected.color), true);
        // SOLO gets a different colour for the lock label.
        boolean solo = selected == PlayerClass.SOLO;
        PUi.small(g, f_96547_, Component.m_237113_(info.lock()),
                x + f_96547_.m_92895_(selected.title) + 8, y + 2,
                solo ? 0xFF8FDCA6 : 0xFFF2C14E);
        y += 13;

        // wrapped returns the height it used, so the perk heading moves down by as many lines as
        // the description needs.
        y += PUi.wrapped(g, f_96547_, Component.m_237113_(info.description()),
                x, y, detailW, 0xFFE8E8F0);
        y += 4;

        g.m_280056_(f_96547_, "\u041f\u0435\u0440\u043a\u0438 \u043f\u0443\u0442\u0438", x, y, 0xFFF6A090, false);
        // The attunement hint appears only on the player's own path, and never for SOLO.
        if (selected == state.current() && !solo) {
            String att = "\u0422\u0432\u043e\u044f \u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430: "
                    + (state.attunement() > 0 ? BeaconTier.roman(state.attunement()) : "\u043d\u0435\u0442");
            PUi.small(g, f_96547_, Component.m_237113_(att),
                    x + detailW - (int) (f_96547_.m_92895_(att) * 0.75f), y + 2, 0xFF8A8A9A);
        }
        y += 11;
        PUi.separator(g, x, y, detailW);
        y += 3;

        // Records the list bounds that m_6050_ uses for its hit test.
        listTop = y;
        listBottom = panelY + panelH - FOOTER_H - 4;
        contentHeight = info.perks().size() * 20;
        // Clamps scroll between 0 and contentHeight minus the visible height; 8 perks give 160,
        // and a 100-pixel view allows at most 60. This also limits overshoot from m_6050_, which
        // clamps only at 0.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, contentHeight - (listBottom - listTop))));

        // Rows are clipped to the list area; clipping is switched off again once all rows are
        // drawn.
        g.m_280588_(x, listTop, x + detailW, listBottom);
        int ry = listTop - scroll;
        for (PerkTable.Perk perk : info.perks()) {
            // A perk is lit only on the current path, once attunement has reached the perk's
            // level.
            boolean active = selected == state.current() && perk.level() <= state.attunement();
            int badgeColor = active ? 0xFF8FDCA6 : PUi.withAlpha(255, selected.color);
            // Levels at or below zero get a fixed symbol instead of a roman numeral.
            String badge = perk.level() <= 0 ? "\u221e" : BeaconTier.roman(perk.level());
            int bw = 22;
            PUi.roundedRect(g, x, ry + 2, bw, 14, 3, PUi.withAlpha(48, badgeColor));
            PUi.roundedBorder(g, x, ry + 2, bw, 14, 3, PUi.withAlpha(144, badgeColor));
            g.m_280137_(f_96547_, badge, x + bw / 2, ry + 5, badgeColor);
            g.m_280056_(f_96547_, perk.name(), x + bw + 6, ry + 1,
                    active ? 0xFFFFFFFF : 0xFFE8E8F0, false);
            PUi.small(g, f_96547_, Component.m_237113_(perk.text()), x + bw + 6, ry + 11,
                    0xFF8A8A9A);
            ry += 20;
        }
        g.m_280618_();

        int max = Math.max(0, contentHeight - (listBottom - listTop));
        if (max > 0) {
            int track = listBottom - listTop;
            // The thumb is proportional to the visible share: track 100 and max 60 give 10000 /
            // 160 = 62, with a 14-pixel minimum.
            int thumb = Math.max(14, track * track / (track + max));
            // The thumb moves from listTop at scroll 0 to listBottom - thumb when scroll equals
            // max.
            int ty = listTop + (track - thumb) * scroll / max;
            g.m_280509_(x + detailW - 2, listTop, x + detailW, listBottom, 0x18FFFFFF);
            g.m_280509_(x + detailW - 2, ty, x + detailW, ty + thumb,
                    PUi.withAlpha(144, selected.color));
        }
    }

    private void renderFooter(GuiGraphics g) {
        int y = panelY + panelH - FOOTER_H;
        PUi.separator(g, panelX + PAD, y, panelW - PAD * 2);
        String text;
        int color;
        // The first matching case wins: no path yet, then the free-change window, then the
        // cooldown, then change available.
        if (!state.current().chosen()) {
            text = "\u041f\u0435\u0440\u0432\u044b\u0435 \u0441\u0443\u0442\u043a\u0438 \u043f\u0443\u0442\u044c \u043c\u043e\u0436\u043d\u043e \u043c\u0435\u043d\u044f\u0442\u044c \u0441\u0432\u043e\u0431\u043e\u0434\u043d\u043e, \u0434\u0430\u043b\u044c\u0448\u0435 \u2014 \u0440\u0430\u0437 \u0432 \u043d\u0435\u0434\u0435\u043b\u044e.";
            color = 0xFF8A8A9A;
        } else if (state.freeSeconds() > 0) {
            text = "\u0421\u0432\u043e\u0431\u043e\u0434\u043d\u0430\u044f \u0441\u043c\u0435\u043d\u0430 \u0435\u0449\u0451 " + PUi.duration(state.freeSeconds()) + ".";
            color = 0xFF8FDCA6;
        } else if (state.cooldownSeconds() > 0) {
            text = "\u0421\u043b\u0435\u0434\u0443\u044e\u0449\u0430\u044f \u0441\u043c\u0435\u043d\u0430 \u0447\u0435\u0440\u0435\u0437 " + PUi.duration(state.cooldownSeconds()) + ".";
            color = 0xFFF2C14E;
        } else {
            text = "\u0421\u043c\u0435\u043d\u0430 \u043f\u0443\u0442\u0438 \u0434\u043e\u0441\u0442\u0443\u043f\u043d\u0430 \u2014 \u0440\u0430\u0437 \u0432 \u043d\u0435\u0434\u0435\u043b\u044e.";
            color = 0xFF8A8A9A;
        }
        // Мелкий текст рисуется в масштабе 0.75: считаем переносы с этой поправкой,
        // чтобы выбрать вертикальный отступ для одной или двух строк.
        List<FormattedCharSequence> lines =
                f_96547_.m_92923_(Component.m_237113_(text), (int) (footerTextW / 0.75f));
        // Two lines start 4 pixels higher so the block stays centred in the footer.
        int ty = lines.size() > 1 ? y + 8 : y + 12;
        PUi.smallWrapped(g, f_96547_, Component.m_237113_(text), panelX + PAD, ty,
                footerTextW, color, 2);
    }

    // ===== Иконка пути =====

    private static ItemStack icon(PlayerClass c) {
        // Uses an item from another mod's namespace when it exists, with a vanilla item as
        // fallback.
        return switch (c) {
            case ENGINEER -> item("create:wrench", Items.f_41869_);
            case MYSTIC -> item("ars_nouveau:novice_spell_book", Items.f_42690_);
            default -> item("piglinresonance:tuning_fork", Items.f_42522_);
        };
    }

    private static ItemStack item(String id, net.minecraft.world.item.Item fallback) {
        // m_135820_ returns null for a malformed id, which skips the registry lookup.
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        net.minecraft.world.item.Item item = rl == null ? null : ForgeRegistries.ITEMS.getValue(rl);
        // Uses the fallback when the id is malformed, unresolved, or resolves to the air item.
        return new ItemStack(item != null && item != Items.f_41852_ ? item : fallback);
    }

    // ===== Ввод =====

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int x = panelX + PAD;
        for (int i = 0; i < ORDER.length; i++) {
            int y = cardY(i);
            // Cards are not widgets, so clicks on them are handled here, before super. A click on
            // the card that is already selected is still consumed.
            if (mouseX >= x && mouseX < x + LEFT_W && mouseY >= y && mouseY < y + cardH) {
                if (selected != ORDER[i]) {
                    // Changing path resets the scroll and cancels any pending confirmation, so an
                    // armed press cannot commit a different path.
                    selected = ORDER[i];
                    scroll = 0;
                    confirmUntil = 0L;
                    refreshButton();
                }
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Only wheel movement over the perk list scrolls it.
        if (mouseX >= detailX && mouseX <= detailX + detailW
                && mouseY >= listTop && mouseY <= listBottom) {
            // One wheel step of 1.0 moves the list 12 pixels; the upper bound is applied on the
            // next render.
            scroll = Math.max(0, scroll - (int) (delta * 12));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }
}
