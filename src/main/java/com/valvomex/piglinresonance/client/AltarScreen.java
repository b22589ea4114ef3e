/*
 * Client screen built from a single server packet. All of its values are copied into final fields
 * in the constructor and never refreshed, so it shows a snapshot. Init centers a panel whose list
 * height follows the row count, then creates two buttons; updateButtons recomputes their enabled
 * state and label whenever the selection changes. Clicking a row stores its index, the mouse wheel
 * moves a clamped pixel offset, and rendering clips rows to the list area. Either button sends a
 * pick packet with the altar position and a key, then closes the screen.
 */
package com.valvomex.piglinresonance.client;

import com.valvomex.piglinresonance.client.ui.PButton;
import com.valvomex.piglinresonance.client.ui.PUi;
import com.valvomex.piglinresonance.network.AltarPickPacket;
import com.valvomex.piglinresonance.network.AltarScreenPacket;
import com.valvomex.piglinresonance.network.ModNetwork;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/**
 * Экран алтаря: список отзвуков, ключи в руке и остаток попыток;
 * призыв выбранного отзвука или любого за меньшую цену.
 */
public class AltarScreen extends Screen {

    private static final int PANEL_W = 328;
    private static final int PAD = 10;
    private static final int HEADER_H = 32;
    private static final int FOOTER_H = 46;
    private static final int ROW_H = 20;
    /**
     * Caps the list's height in pixels; rows beyond it are reached by scrolling.
     */
    private static final int MAX_LIST = 200;

    private final BlockPos pos;
    private final int costRandom, costChosen, dailyLeft, weeklyLeft, keysHeld;
    private final List<AltarScreenPacket.Row> rows;

    /**
     * Recomputed in init from the current screen size. Click handling, scrolling and drawing all
     * depend on these values.
     */
    private int panelX, panelY, panelW, panelH, listTop, listBottom;
    /**
     * Pixel offset of the list content. The wheel handler keeps it between 0 and the height that
     * overflows the visible area.
     */
    private int scroll = 0;
    /**
     * Index into rows, or -1 while nothing is chosen. Only a click that lands on an existing row
     * changes it.
     */
    private int selected = -1;

    private PButton callChosen, callRandom;

    public AltarScreen(AltarScreenPacket pkt) {
        super(Component.m_237113_("Алтарь Разлома"));
        this.pos = pkt.pos();
        this.costRandom = pkt.costRandom();
        this.costChosen = pkt.costChosen();
        this.dailyLeft = pkt.dailyLeft();
        this.weeklyLeft = pkt.weeklyLeft();
        this.keysHeld = pkt.keysHeld();
        this.rows = pkt.rows();
    }

    @Override
    protected void m_7856_() {
        // On narrow windows the panel shrinks, leaving an 8-pixel margin on each side.
        panelW = Math.min(PANEL_W, f_96543_ - 16);
        // The list is at least one row tall even when empty, which leaves room for the empty
        // message. For example, 5 rows give 5*20+4 = 104 pixels, while 12 rows give 244, which is
        // capped to 200.
        int listH = Math.min(MAX_LIST, Math.max(ROW_H, rows.size() * ROW_H + 4));
        // On short windows the panel height is capped. The list, which sits between the fixed
        // header and footer, is the part that loses height.
        panelH = Math.min(HEADER_H + listH + FOOTER_H, f_96544_ - 16);
        panelX = (f_96543_ - panelW) / 2;
        panelY = (f_96544_ - panelH) / 2;
        listTop = panelY + HEADER_H;
        listBottom = panelY + panelH - FOOTER_H;

        int by = panelY + panelH - 24;
        // With no selection the callback passes null, which call ignores. Otherwise it sends the
        // key of the selected row.
        callChosen = m_142416_(new PButton(panelX + PAD, by, 176, 18,
                Component.m_237113_("Позвать выбранного"), PButton.Style.PRIMARY, 0xA77BF3,
                b -> call(selected < 0 ? null : rows.get(selected).key())));
        // This button sends an empty string in place of a row key.
        callRandom = m_142416_(new PButton(panelX + panelW - PAD - 124, by, 124, 18,
                Component.m_237113_("Любого за " + costRandom),
                PButton.Style.NORMAL, 0xA77BF3, b -> call("")));
        updateButtons();
    }

    private void updateButtons() {
        // An attempt counts as available when a daily try is left, or when the weekly value is
        // nonzero. A negative weekly value is shown by attemptsLine as uncounted.
        boolean haveAttempt = dailyLeft > 0 || weeklyLeft != 0;
        var sel = selected < 0 ? null : rows.get(selected);
        // Each button also needs enough held keys for its own price. For example, with 3 keys, a
        // chosen price of 5 and a random price of 2, only the random call is enabled.
        callChosen.f_93623_ = sel != null && keysHeld >= costChosen && haveAttempt;
        callRandom.f_93623_ = !rows.isEmpty() && keysHeld >= costRandom && haveAttempt;
        callChosen.m_93666_(Component.m_237113_(
                sel == null ? "Выбери отзвук" : sel.name() + " за " + costChosen));
    }

    private void call(String key) {
        // Null means nothing is selected, and then nothing is sent.
        if (key == null) return;
        ModNetwork.toServer(new AltarPickPacket(pos, key));
        // The screen closes right after sending, without waiting for a reply.
        m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        PUi.backdrop(g, f_96543_, f_96544_);
        PUi.panel(g, panelX, panelY, panelW, panelH, 0xA77BF3);

        int tx = panelX + PAD, ry = panelY + 9;
        g.m_280614_(f_96547_, Component.m_237113_("Алтарь Разлома"), tx, ry, 0xFFE8E8F0, false);
        String sub = "Ключей в руке: " + keysHeld;
        int sw = f_96547_.m_92895_(sub);
        // The key count is right-aligned by measuring its width, and turns red when it is below
        // the random price.
        g.m_280614_(f_96547_, Component.m_237113_(sub), panelX + panelW - PAD - sw, ry,
                keysHeld >= costRandom ? PUi.withAlpha(255, 0xA77BF3) : 0xFFEE7A7A, false);
        PUi.small(g, f_96547_, Component.m_237113_(attemptsLine()), tx, panelY + 21, 0xFF8A8A9A);
        PUi.separator(g, tx, panelY + HEADER_H - 4, panelW - PAD * 2);

        // список
        if (rows.isEmpty()) {
            g.m_280614_(f_96547_, Component.m_237113_("Отзвуков здесь нет"), tx, listTop + 6, 0xFF8A8A9A, false);
        }
        // Drawing is clipped to the list rectangle so rows that are partly scrolled out get cut
        // off. The clip is lifted again before the footer is drawn.
        g.m_280588_(panelX, listTop, panelX + panelW, listBottom);
        for (int i = 0; i < rows.size(); i++) {
            // Each row's top moves with the scroll. For example, row 3 with a scroll of 25 sits at
            // listTop+2+60-25 = listTop+37.
            int ry2 = listTop + 2 + i * ROW_H - scroll;
            // Rows that lie entirely outside the list area are skipped.
            if (ry2 + ROW_H < listTop || ry2 > listBottom) continue;
            drawRow(g, rows.get(i), i, tx, ry2, mx, my);
        }
        g.m_280618_();

        int fy = panelY + panelH - FOOTER_H;
        PUi.separator(g, tx, fy + 2, panelW - PAD * 2);
        PUi.small(g, f_96547_, Component.m_237113_(hintLine()), tx, fy + 8, 0xFF8A8A9A);

        // Called last, so the buttons are drawn over the panel.
        super.m_88315_(g, mx, my, pt);
    }

    private void drawRow(GuiGraphics g, AltarScreenPacket.Row r, int i, int x, int y, int mx, int my) {
        int w = panelW - PAD * 2;
        // Hover also requires the pointer to be inside the list bounds, so rows clipped under the
        // header or footer do not light up.
        boolean hover = inside(mx, my, x, y, w, ROW_H - 2) && my >= listTop && my <= listBottom;
        PUi.card(g, x, y, w, ROW_H - 2, 0xA77BF3, hover, i == selected);

        // Rows with an empty icon stack get no icon.
        if (!r.icon().m_41619_()) g.m_280480_(r.icon(), x + 2, y + 1);
        // Names of echoes the player already has are drawn in grey.
        g.m_280614_(f_96547_, Component.m_237113_(r.name()), x + ROW_H + 2, y + 5,
                r.hasEcho() ? 0xFF8A8A9A : 0xFFE8E8F0, false);

        // справа: есть / сколько до гарантии
        int right = x + w - 4;
        if (r.hasEcho()) {
            String t = "есть";
            // The text width is multiplied by 0.75 when the label is right-aligned against the row
            // edge.
            PUi.small(g, f_96547_, Component.m_237113_(t), right - (int) (f_96547_.m_92895_(t) * 0.75f), y + 7,
                    0xFF8FDCA6);
        } else {
            // A pityLeft of 1 or less shows "гарантия" in gold. For example, 4 shows "до гарантии
            // 4" in grey.
            String t = r.pityLeft() <= 1 ? "гарантия" : "до гарантии " + r.pityLeft();
            PUi.small(g, f_96547_, Component.m_237113_(t), right - (int) (f_96547_.m_92895_(t) * 0.75f), y + 7,
                    r.pityLeft() <= 1 ? 0xFFF2C14E : 0xFF8A8A9A);
        }
    }

    private String attemptsLine() {
        String day = dailyLeft > 0 ? "дневная попытка есть" : "дневная потрачена";
        // A negative weekly value is reported as uncounted instead of as a number left.
        String week = weeklyLeft < 0 ? ", недельных без счёта"
                : ", на неделе осталось " + weeklyLeft;
        return day + week;
    }

    private String hintLine() {
        // With no selection the hint shows both prices. With a selection it shows that row's
        // rewards and whether it appears in the air.
        if (selected < 0) return "Любой отзвук за " + costRandom + " ключей, выбранный за " + costChosen;
        var r = rows.get(selected);
        return "Награда: " + r.keys() + " ключей, " + r.credits() + " кредитов, " + r.points() + " очков"
                + (r.sky() ? ". Появится в воздухе" : "");
    }

    /* -------------------- ввод -------------------- */

    @Override
    public boolean m_6375_(double mx, double my, int btn) {
        // Only clicks inside the list rectangle, between the inner side paddings, can select a
        // row.
        if (my >= listTop && my <= listBottom && mx >= panelX + PAD && mx <= panelX + panelW - PAD) {
            // Turns the click into a row index by removing the top padding and adding the scroll.
            // For example, a click 50 pixels below listTop with a scroll of 20 gives (50-2+20)/20
            // = 3. Clicks below the last row fall through to super.
            int i = (int) ((my - listTop - 2 + scroll) / ROW_H);
            if (i >= 0 && i < rows.size()) {
                selected = i;
                updateButtons();
                return true;
            }
        }
        return super.m_6375_(mx, my, btn);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Overflow is the content height minus the visible height, so a list that fits gives 0 and
        // stays still. Each wheel step moves one row: a delta of 1 scrolls up by 20 pixels.
        int vis = listBottom - listTop;
        int max = Math.max(0, rows.size() * ROW_H + 4 - vis);
        scroll = Math.max(0, Math.min(max, scroll - (int) (delta * ROW_H)));
        return true;
    }

    /**
     * Bounds are inclusive on all four edges.
     */
    private static boolean inside(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    @Override public boolean m_7043_() { return false; }
}
