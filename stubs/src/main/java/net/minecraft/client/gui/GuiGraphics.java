// Stand-in for Minecraft's GuiGraphics: keeps the pose stack and scissor areas and records every piece of text drawn (position, colour); shapes and items draw nothing.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    /** One piece of drawn text: plain text (formatting codes removed), screen position, ARGB colour. */
    public record DrawnText(String text, int x, int y, int color, boolean tooltip) {}

    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<DrawnText> drawn = new ArrayList<>();

    public GuiGraphics() {
    }

    /** Everything drawn so far, in drawing order. */
    public List<DrawnText> drawnText() {
        return Collections.unmodifiableList(drawn);
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    /** enableScissor: text outside the area (screen coordinates) is not recorded until disableScissor. */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        int[] area = {x1, y1, x2, y2};
        int[] outer = scissors.peek();
        if (outer != null) {
            area = new int[] {Math.max(x1, outer[0]), Math.max(y1, outer[1]),
                              Math.min(x2, outer[2]), Math.min(y2, outer[3])};
        }
        scissors.push(area);
    }

    /** disableScissor */
    public void m_280618_() {
        if (scissors.isEmpty()) {
            throw new IllegalStateException("disableScissor without a matching enableScissor");
        }
        scissors.pop();
    }

    /** drawString: returns the x just past the text. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        record(text, x, y, color, false);
        return x + font.m_92895_(text) + (dropShadow ? 1 : 0);
    }

    /** drawString */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, text.getString(), x, y, color, dropShadow);
    }

    /** drawString */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, FormattedCharSequence.plainText(text), x, y, color, dropShadow);
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    /** renderItem: no item model is drawn. */
    public void m_280203_(ItemStack stack, int x, int y) {
    }

    /** renderFakeItem: no item model is drawn. */
    public void m_280480_(ItemStack stack, int x, int y) {
    }

    /** renderItemDecorations: the stack size, when above one, is drawn at the slot's lower right. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        // Only the count is drawn here, whereas Minecraft also draws the durability bar and the
        // cooldown overlay.
        if (stack.m_41619_() || stack.m_41613_() == 1) {
            return;
        }
        String count = String.valueOf(stack.m_41613_());
        m_280056_(font, count, x + 19 - 2 - font.m_92895_(count), y + 6 + 3, 0xFFFFFFFF, true);
    }

    /** renderTooltip: the stack's name. */
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
        // Only the name is shown here, whereas Minecraft shows the stack's full tooltip lines.
        m_280557_(font, stack.m_41786_(), mouseX, mouseY);
    }

    /** renderTooltip */
    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        m_280666_(font, List.of(text), mouseX, mouseY);
    }

    /** renderComponentTooltip: lines stacked below the cursor, offset 12 pixels right. */
    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) {
        // The tooltip is never moved to stay on screen here, whereas Minecraft shifts a tooltip
        // that would cross the screen edge.
        int y = mouseY - 12;
        for (int i = 0; i < lines.size(); i++) {
            // The first line (the title) is followed by a 2-pixel gap.
            drawn.add(new DrawnText(strip(lines.get(i).getString()), mouseX + 12, y, 0xFFFFFFFF, true));
            y += i == 0 ? 12 : 10;
        }
    }

    private void record(String text, int x, int y, int color, boolean tooltip) {
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0));
        int sx = Math.round(at.x());
        int sy = Math.round(at.y());
        int[] area = scissors.peek();
        // Text is kept or dropped whole here, judged by its 9-pixel line box, whereas Minecraft
        // clips the pixels at the scissor edge.
        if (area != null && (sy + 9 <= area[1] || sy >= area[3] || sx >= area[2])) {
            return;
        }
        drawn.add(new DrawnText(strip(text), sx, sy, color, tooltip));
    }

    /** Removes formatting codes (a section sign and the character after it). */
    static String strip(String text) {
        if (text.indexOf('\u00a7') < 0) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
