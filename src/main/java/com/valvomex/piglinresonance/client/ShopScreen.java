/*
 * Client shop UI built from a snapshot of categories and a balance. The left column lists the
 * categories, and the right column lists the current category's items in a clipped list scrolled
 * by pixels, with item tooltips on hover. Two buttons send a buy request for 1 or 8 of the
 * selected row, identified by category key and row index. Results come back through applyUpdate,
 * which replaces the balance and message. The category, selected and scroll fields are shared by
 * the render, click, wheel and button code, and changes to the selection or balance go through
 * updateButtons so the button states and labels match.
 */
package com.valvomex.piglinresonance.client;

import com.valvomex.piglinresonance.chat.Announce;
import com.valvomex.piglinresonance.client.ui.PButton;
import com.valvomex.piglinresonance.client.ui.PUi;
import com.valvomex.piglinresonance.network.ModNetwork;
import com.valvomex.piglinresonance.network.ShopBuyPacket;
import com.valvomex.piglinresonance.network.ShopScreenPacket;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ShopScreen extends Screen {
    private static final int PANEL_W = 440;
    private static final int PANEL_H = 252;
    private static final int PAD = 10;
    private static final int LEFT_W = 118;
    private static final int HEADER_H = 30;
    private static final int FOOTER_H = 30;
    private static final int ROW_H = 22;
    private static final int CAT_H = 18;
    private static final int CAT_GAP = 2;

    /**
     * The category list stays the same for the life of the screen; only the balance and the
     * message change afterwards.
     */
    private final List<ShopScreenPacket.Cat> categories;
    private int balance;

    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    private int listX;
    private int listW;
    private int listTop;
    private int listBottom;

    private int category;
    /**
     * -1 means no row is selected; any other value indexes the current category's items.
     */
    private int selected = -1;
    /**
     * The scroll offset is in pixels, not rows.
     */
    private int scroll;
    private String message = "";
    private boolean messageOk = true;

    private PButton buyOne;
    private PButton buyEight;

    public ShopScreen(ShopScreenPacket state) {
        super(Component.m_237113_("Лавка Наладчика"));
        this.categories = state.categories();
        this.balance = state.balance();
    }

    @Override
    protected void m_7856_() {
        // The panel is capped at 440x252 but shrinks to keep at least 8 px of margin on small
        // windows. The list column starts at panelX + 10 + 118 + 10 = panelX + 138.
        panelW = Math.min(PANEL_W, this.f_96543_ - 16);
        panelH = Math.min(PANEL_H, this.f_96544_ - 16);
        panelX = (this.f_96543_ - panelW) / 2;
        panelY = (this.f_96544_ - panelH) / 2;
        listX = panelX + PAD + LEFT_W + PAD;
        listW = panelX + panelW - PAD - listX;
        listTop = panelY + HEADER_H + 4;
        listBottom = panelY + panelH - FOOTER_H - 4;

        int buttonY = panelY + panelH - FOOTER_H + 4;
        buyOne = m_142416_(new PButton(
                listX + listW - 184, buttonY, 96, 18,
                Component.m_237113_("Купить"), PButton.Style.PRIMARY, 0xE0B24A,
                b -> buy(1)));
        buyEight = m_142416_(new PButton(
                listX + listW - 84, buttonY, 84, 18,
                Component.m_237113_("Купить ×8"), PButton.Style.NORMAL, 0xE0B24A,
                b -> buy(8)));
        // This must run after both buttons are created because updateButtons dereferences them.
        // When init runs again, the new buttons get the current state.
        updateButtons();
    }

    private void updateButtons() {
        ShopScreenPacket.Line line = line(selected);
        boolean any = line != null;
        // The ×8 cost is compared as a long so the multiplication cannot overflow in the check.
        buyOne.f_93623_ = any && balance >= line.price();
        buyEight.f_93623_ = any && balance >= line.price() * 8L;
        buyOne.m_93666_(Component.m_237113_(any ? "Купить за " + money(line.price()) : "Купить"));
        buyEight.m_93666_(Component.m_237113_(any ? "×8 за " + money(line.price() * 8) : "Купить ×8"));
    }

    /**
     * Returns null when there are no categories, when the index is negative, or when it is past
     * the end of the current category, so callers can pass selected directly.
     */
    private ShopScreenPacket.Line line(int index) {
        if (categories.isEmpty() || index < 0) {
            return null;
        }
        List<ShopScreenPacket.Line> items = categories.get(category).items();
        return index < items.size() ? items.get(index) : null;
    }

    private void buy(int times) {
        ShopScreenPacket.Line line = line(selected);
        if (line == null) {
            return;
        }
        // No balance is deducted here; the new balance arrives later through applyUpdate.
        ModNetwork.toServer(new ShopBuyPacket(categories.get(category).key(), selected, times));
    }

    /**
     * A balance change can make the selected row affordable or unaffordable, so the buttons are
     * refreshed. The text is shown in the footer, green when ok and red otherwise.
     */
    public void applyUpdate(int newBalance, boolean ok, String text) {
        this.balance = newBalance;
        this.message = text;
        this.messageOk = ok;
        updateButtons();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        PUi.backdrop(g, this.f_96543_, this.f_96544_);
        PUi.panel(g, panelX, panelY, panelW, panelH, 0xE0B24A);

        int x = panelX + PAD;
        int y = panelY + 10;
        g.m_280614_(this.f_96547_, Component.m_237113_("Лавка Наладчика"), x, y, 0xFFE8E8F0, false);
        String money = "Кредиты: " + money(balance);
        g.m_280614_(this.f_96547_, Component.m_237113_(money),
                panelX + panelW - PAD - this.f_96547_.m_92895_(money), y, PUi.withAlpha(255, 0xE0B24A), false);
        PUi.separator(g, x, panelY + HEADER_H - 6, panelW - PAD * 2);

        renderCategories(g, mouseX, mouseY);
        renderItems(g, mouseX, mouseY);
        renderFooter(g);

        super.m_88315_(g, mouseX, mouseY, partial);
        // The tooltip is drawn after the superclass so it appears above the buttons.
        renderTooltip(g, mouseX, mouseY);
    }

    private void renderCategories(GuiGraphics g, int mouseX, int mouseY) {
        int x = panelX + PAD;
        int y = listTop;
        for (int i = 0; i < categories.size(); i++) {
            ShopScreenPacket.Cat cat = categories.get(i);
            boolean hovered = inside(mouseX, mouseY, x, y, LEFT_W, CAT_H);
            PUi.card(g, x, y, LEFT_W, CAT_H, 0xE0B24A, hovered, i == category);
            if (i == category) {
                PUi.accentStripe(g, x, y, CAT_H, 0xE0B24A);
            }
            g.m_280480_(cat.icon(), x + 5, y + 1);
            g.m_280614_(this.f_96547_, Component.m_237113_(cat.name()), x + 25, y + 5,
                    i == category ? 0xFFE8E8F0 : 0xFF8A8A9A, false);
            y += CAT_H + CAT_GAP;
        }
    }

    private void renderItems(GuiGraphics g, int mouseX, int mouseY) {
        if (categories.isEmpty()) {
            g.m_280614_(this.f_96547_, Component.m_237113_("Прилавок пуст"), listX, listTop + 4, 0xFFEE7A7A, false);
            return;
        }
        ShopScreenPacket.Cat cat = categories.get(category);
        // The description line sits above the list, whose rows start 10 px below listTop. The same
        // offset is repeated in the click, wheel and tooltip code.
        PUi.smallWrapped(g, this.f_96547_, Component.m_237113_(cat.desc()), listX, listTop - 1, listW, 0xFF8A8A9A, 1);

        int top = listTop + 10;
        // Rows are drawn between this call, which takes the list rectangle, and the closing call
        // after the loop, so rows that are partly scrolled out of view are cut off.
        g.m_280588_(listX, top, listX + listW, listBottom);
        List<ShopScreenPacket.Line> items = cat.items();
        for (int i = 0; i < items.size(); i++) {
            // Row y is top + i*22 - scroll, and rows lying fully outside the list are skipped.
            // With scroll 30, row 0 at top - 30 is skipped and row 1 at top - 8 is drawn partly.
            int y = top + i * ROW_H - scroll;
            if (y + ROW_H < top || y > listBottom) {
                continue;
            }
            ShopScreenPacket.Line line = items.get(i);
            // Hovering also requires the mouse to be inside the list bounds, so the hidden part of
            // a clipped row never highlights.
            boolean hovered = inside(mouseX, mouseY, listX, y, listW, ROW_H) && mouseY >= top && mouseY <= listBottom;
            boolean afford = balance >= line.price();
            PUi.card(g, listX, y, listW, ROW_H, 0xE0B24A, hovered, i == selected);
            g.m_280480_(line.stack(), listX + 4, y + 3);
            g.m_280370_(this.f_96547_, line.stack(), listX + 4, y + 3);
            Component name = line.stack().m_41786_();
            g.m_280614_(this.f_96547_, name, listX + 26, y + 7, 0xFFE8E8F0, false);
            String price = money(line.price());
            g.m_280614_(this.f_96547_, Component.m_237113_(price),
                    listX + listW - 6 - this.f_96547_.m_92895_(price), y + 7,
                    afford ? PUi.withAlpha(255, 0xE0B24A) : 0xFFEE7A7A, false);
        }
        g.m_280618_();
    }

    private void renderFooter(GuiGraphics g) {
        int y = panelY + panelH - FOOTER_H;
        PUi.separator(g, panelX + PAD, y - 2, panelW - PAD * 2);
        ShopScreenPacket.Line line = line(selected);
        String hint = line == null
                ? "Выбери позицию слева и в списке"
                : line.stack().m_41786_().getString() + " x" + line.stack().m_41613_();
        g.m_280614_(this.f_96547_, Component.m_237113_(hint), panelX + PAD, y + 9, 0xFF8A8A9A, false);
        if (!message.isEmpty()) {
            PUi.smallWrapped(g, this.f_96547_, Component.m_237113_(message),
                    panelX + PAD, y + 20, panelW - PAD * 2, messageOk ? 0xFF8FDCA6 : 0xFFEE7A7A, 1);
        }
    }

    /**
     * Category hit-testing repeats the geometry used in renderCategories. Switching category
     * resets the selection, scroll and message, because the row indices belong to the old
     * category.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int x = panelX + PAD;
        int y = listTop;
        for (int i = 0; i < categories.size(); i++) {
            if (inside((int) mouseX, (int) mouseY, x, y, LEFT_W, CAT_H)) {
                category = i;
                selected = -1;
                scroll = 0;
                message = "";
                updateButtons();
                return true;
            }
            y += CAT_H + CAT_GAP;
        }
        if (!categories.isEmpty() && mouseX >= listX && mouseX <= listX + listW) {
            int top = listTop + 10;
            if (mouseY >= top && mouseY <= listBottom) {
                // The row under the mouse is (mouseY - top + scroll) / 22; for example, mouseY =
                // top + 50 with scroll 30 gives 80 / 22 = row 3.
                int index = (int) ((mouseY - top + scroll) / ROW_H);
                if (index >= 0 && index < categories.get(category).items().size()) {
                    selected = index;
                    message = "";
                    updateButtons();
                    return true;
                }
            }
        }
        // Clicks that hit no card or row go to the superclass, which is how the buttons receive
        // their clicks.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The wheel scrolls 22 px per unit of delta, up to the total list height minus the visible
        // height. For example, 12 rows in a 160 px view give max 264 - 160 = 104.
        if (!categories.isEmpty() && mouseX >= listX && mouseX <= listX + listW) {
            int rows = categories.get(category).items().size();
            int visible = listBottom - (listTop + 10);
            int max = Math.max(0, rows * ROW_H - visible);
            scroll = Math.max(0, Math.min(max, scroll - (int) (delta * ROW_H)));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    private void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        if (categories.isEmpty()) {
            return;
        }
        int top = listTop + 10;
        if (mouseX < listX || mouseX > listX + listW || mouseY < top || mouseY > listBottom) {
            return;
        }
        // The row under the mouse is found with the same formula as in the click handler, so the
        // tooltip always matches the row a click would select.
        int index = (mouseY - top + scroll) / ROW_H;
        List<ShopScreenPacket.Line> items = categories.get(category).items();
        if (index < 0 || index >= items.size()) {
            return;
        }
        ItemStack stack = items.get(index).stack();
        g.m_280153_(this.f_96547_, stack, mouseX, mouseY);
    }

    private static String money(int value) {
        return Announce.number(value);
    }

    /**
     * Both edges are inclusive, so a hit area is w + 1 by h + 1 px. The 2 px gap between category
     * cards keeps neighbouring cards from overlapping.
     */
    private static boolean inside(int mouseX, int mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
