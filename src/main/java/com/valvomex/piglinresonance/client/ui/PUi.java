/*
 * Supplies the palette and drawing helpers shared by the mod's screens. Rounded fills, gradients
 * and outlines are built one pixel row at a time from m_280509_ calls, each row narrowed by a
 * corner profile from insets, which is cached per radius. The widgets (panel, card, slot, bar,
 * gauge) layer those shapes. The remaining helpers handle text layout, ARGB blending and number
 * formatting. The only state is the inset cache.
 */
package com.valvomex.piglinresonance.client.ui;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Общая кожа всех экранов — один визуальный язык. */
public final class PUi {

    // === Цвета ===
    public static final int ACCENT = 0xF68A79;         // основной акцент
    /**
     * The accent colors are 24-bit RGB with a zero alpha byte, so the widget helpers pass them
     * through withAlpha. The constants from PANEL_TOP down carry their own alpha.
     */
    public static final int ACCENT_DARK = 0xC25E4E;    // приглушённый вариант акцента
    public static final int TECH = 0x3FD1C4;           // технологии
    public static final int MAGIC = 0xA77BF3;          // магия
    public static final int BRASS = 0xE0B24A;          // тёплый латунный тон

    public static final int PANEL_TOP = 0xF01A1A22;
    public static final int PANEL_BOTTOM = 0xF0121218;
    public static final int CARD_BG = 0x18FFFFFF;
    public static final int CARD_BG_HOVER = 0x28FFFFFF;
    public static final int CARD_BORDER = 0x20FFFFFF;
    public static final int TEXT_MAIN = 0xFFE8E8F0;
    public static final int TEXT_MUTED = 0xFF8A8A9A;
    public static final int TEXT_ACCENT = 0xFFF6A090;
    public static final int GOOD = 0xFF8FDCA6;
    public static final int WARN = 0xFFF2C14E;
    public static final int BAD = 0xFFEE7A7A;
    public static final int SEPARATOR = 0x14FFFFFF;

    private PUi() {}

    /**
     * Holds one inset array per radius, filled on first request. Later calls return the same array
     * instance, so callers only read it.
     */
    private static final java.util.Map<Integer, int[]> INSET_CACHE =
            new java.util.HashMap<>();

    /**
     * For each corner row dy, returns the number of pixels to skip from the side: the first column
     * whose pixel centre lies inside a circle of radius r centred at the corner. For r = 2, row 0
     * has centre height 1.5. Column 0 gives 1.5²+1.5² = 4.5 > 4, and column 1 gives 0.5²+1.5² =
     * 2.5 ≤ 4, so the inset is 1. Row 1 fits at column 0, giving [1, 0]. Callers pass only
     * positive radii.
     */
    private static int[] insets(int radius) {
        return INSET_CACHE.computeIfAbsent(radius, r -> {
            int[] result = new int[r];
            for (int dy = 0; dy < r; dy++) {
                double cy = r - (dy + 0.5);
                int inset = r;
                for (int dx = 0; dx < r; dx++) {
                    double cx = r - (dx + 0.5);
                    if (cx * cx + cy * cy <= (double) r * r) {
                        inset = dx;
                        break;
                    }
                }
                result[dy] = inset;
            }
            return result;
        });
    }

    // === Примитивы ===

    public static void roundedRect(GuiGraphics gui, int x, int y, int w, int h, int radius, int color) {
        // A non-positive radius means square corners, and returning here also keeps insets from
        // being asked for a size of zero or less.
        if (radius <= 0) {
            gui.m_280509_(x, y, x + w, y + h, color);
            return;
        }
        int[] ins = insets(radius);
        // Draws top row dy and its mirror, bottom row h-dy-1, together. Stopping at h/2 keeps the
        // halves of a short shape from overlapping. With radius 2 and h = 10, rows 0, 1, 9 and 8
        // are drawn, and the middle covers y+2 to y+8.
        for (int dy = 0; dy < radius && dy < h / 2; dy++) {
            int in = ins[dy];
            gui.m_280509_(x + in, y + dy, x + w - in, y + dy + 1, color);
            gui.m_280509_(x + in, y + h - dy - 1, x + w - in, y + h - dy, color);
        }
        gui.m_280509_(x, y + radius, x + w, y + h - radius, color);
    }

    /**
     * Rows in the top radius use ins[dy], rows in the bottom radius use the mirrored index h-dy-1,
     * and the rest span the full width. Each row's color is lerp at dy/(h-1), so for h = 5 the
     * rows get t = 0, 0.25, 0.5, 0.75 and 1.
     */
    public static void roundedGradient(GuiGraphics gui, int x, int y, int w, int h, int radius,
                                       int top, int bottom) {
        int[] ins = radius > 0 ? insets(radius) : new int[0];
        for (int dy = 0; dy < h; dy++) {
            int in = 0;
            if (dy < radius) {
                in = ins[dy];
            } else if (dy >= h - radius) {
                in = ins[h - dy - 1];
            }
            gui.m_280509_(x + in, y + dy, x + w - in, y + dy + 1,
                    lerp(top, bottom, (float) dy / Math.max(1, h - 1)));
        }
    }

    public static void roundedBorder(GuiGraphics gui, int x, int y, int w, int h, int radius, int color) {
        roundedBorderGradient(gui, x, y, w, h, radius, color, color);
    }

    /**
     * The outline is one pixel thick, and each row takes its color from lerp over the full height,
     * so a vertical gradient runs down both sides.
     */
    public static void roundedBorderGradient(GuiGraphics gui, int x, int y, int w, int h,
                                             int radius, int top, int bottom) {
        // знаменатель для интерполяции цвета: при h=1 иначе деление на ноль
        int last = Math.max(1, h - 1);
        if (radius <= 0) {
            gui.m_280509_(x, y, x + w, y + 1, top);
            gui.m_280509_(x, y + h - 1, x + w, y + h, bottom);
            for (int dy = 0; dy < h; dy++) {
                int c = lerp(top, bottom, (float) dy / last);
                gui.m_280509_(x, y + dy, x + 1, y + dy + 1, c);
                gui.m_280509_(x + w - 1, y + dy, x + w, y + dy + 1, c);
            }
            return;
        }
        int[] ins = insets(radius);
        for (int dy = 0; dy < radius; dy++) {
            int in = ins[dy];
            // Each corner row fills only from its own inset up to the inset of the row above, and
            // at least one pixel, which draws the curve as a connected outline rather than a
            // filled shape. Row 0 spans the full width between its insets.
            int prev = dy == 0 ? w / 2 : Math.max(ins[dy - 1], in + 1);
            // Each corner row and its bottom mirror use the gradient value of their own row, so
            // the corners stay continuous with the straight sides.
            int topColor = lerp(top, bottom, (float) dy / last);
            int botColor = lerp(top, bottom, (float) (h - dy - 1) / last);
            if (dy == 0) {
                gui.m_280509_(x + in, y, x + w - in, y + 1, topColor);
                gui.m_280509_(x + in, y + h - 1, x + w - in, y + h, botColor);
            } else {
                // With radius 2 the insets are [1, 0], so row 1 has in = 0 and prev = max(1, 1) =
                // 1, giving one pixel at each side, top and bottom.
                gui.m_280509_(x + in, y + dy, x + prev, y + dy + 1, topColor);
                gui.m_280509_(x + w - prev, y + dy, x + w - in, y + dy + 1, topColor);
                gui.m_280509_(x + in, y + h - dy - 1, x + prev, y + h - dy, botColor);
                gui.m_280509_(x + w - prev, y + h - dy - 1, x + w - in, y + h - dy, botColor);
            }
        }
        for (int dy = radius; dy < h - radius; dy++) {
            int c = lerp(top, bottom, (float) dy / last);
            gui.m_280509_(x, y + dy, x + 1, y + dy + 1, c);
            gui.m_280509_(x + w - 1, y + dy, x + w, y + dy + 1, c);
        }
    }

    /** Полупрозрачное затемнение всего экрана. */
    public static void backdrop(GuiGraphics gui, int width, int height) {
        gui.m_280509_(0, 0, width, height, 0xB4000000);
    }

    /** Главное окно: градиентная панель со скруглёнными углами и цветной рамкой. */
    public static void panel(GuiGraphics gui, int x, int y, int w, int h, int accent) {
        // Fill and border share radius 6, so the outline follows the filled shape. The border
        // fades from the accent at alpha 0x78 to white at 0x18.
        roundedGradient(gui, x, y, w, h, 6, PANEL_TOP, PANEL_BOTTOM);
        roundedBorderGradient(gui, x, y, w, h, 6, withAlpha(0x78, accent), withAlpha(0x18, 0xFFFFFF));
    }

    /** Карточка в списке с подсветкой при наведении и выделении. */
    public static void card(GuiGraphics gui, int x, int y, int w, int h, int accent,
                            boolean hovered, boolean selected) {
        // Selection outranks hover: a selected card uses accent tints whether or not it is
        // hovered.
        int bg = selected ? withAlpha(0x26, accent) : hovered ? CARD_BG_HOVER : CARD_BG;
        int border = selected ? withAlpha(0xC0, accent) : hovered ? withAlpha(0x70, accent) : CARD_BORDER;
        roundedRect(gui, x, y, w, h, 4, bg);
        roundedBorder(gui, x, y, w, h, 4, border);
    }

    /** Квадратная ячейка под предмет. size — сторона. */
    public static void slot(GuiGraphics gui, int x, int y, int size, int accent, boolean hovered) {
        roundedRect(gui, x, y, size, size, 2, hovered ? 0x33FFFFFF : 0x1AFFFFFF);
        roundedBorder(gui, x, y, size, size, 2, withAlpha(hovered ? 0xC0 : 0x38, accent));
    }

    /** Тонкий цветной прогресс-бар. */
    public static void bar(GuiGraphics gui, int x, int y, int w, int h, double fraction, int accent) {
        // The radius is at most half the height, so a bar with h = 1 gets square ends and one with
        // h = 3 gets radius 1.
        roundedRect(gui, x, y, w, h, Math.min(2, h / 2), 0x22FFFFFF);
        // The fraction is clamped to 0..1 first, so w = 100 with fraction 0.333 fills 33 pixels,
        // and out-of-range values fill 0 or w.
        int filled = (int) Math.round(w * Math.max(0.0, Math.min(1.0, fraction)));
        if (filled > 0) {
            roundedRect(gui, x, y, filled, h, Math.min(2, h / 2), withAlpha(0xD0, accent));
            // Math.max keeps the highlight's right edge from falling left of x+1 when filled is 1.
            gui.m_280509_(x + 1, y, x + Math.max(1, filled - 1), y + 1, withAlpha(0x60, 0xFFFFFF));
        }
    }

    /** Вертикальный уровень 0..1 — снизу вверх. */
    public static void gauge(GuiGraphics gui, int x, int y, int w, int h, double fraction, int accent) {
        roundedRect(gui, x, y, w, h, 2, 0x22FFFFFF);
        roundedBorder(gui, x, y, w, h, 2, withAlpha(0x40, accent));
        // The fill grows upward inside the one-pixel border, so the usable height is h-2. For h =
        // 20 and fraction 0.5 it is 9 pixels, from y+10 to y+19.
        int filled = (int) Math.round((h - 2) * Math.max(0.0, Math.min(1.0, fraction)));
        if (filled > 0) {
            gui.m_280509_(x + 1, y + h - 1 - filled, x + w - 1, y + h - 1, withAlpha(0xC8, accent));
            gui.m_280509_(x + 1, y + h - 1 - filled, x + w - 1, y + h - filled, withAlpha(0x70, 0xFFFFFF));
        }
    }

    public static void separator(GuiGraphics gui, int x, int y, int w) {
        gui.m_280509_(x, y, x + w, y + 1, SEPARATOR);
    }

    /** Тонкая вертикальная полоса-маркер в левом краю. */
    public static void accentStripe(GuiGraphics gui, int x, int y, int h, int accent) {
        gui.m_280509_(x, y + 3, x + 2, y + h - 3, withAlpha(0xFF, accent));
    }

    /** Многострочный текст с переносом по словам. Возвращает высоту блока. */
    public static int wrapped(GuiGraphics gui, Font font, Component text, int x, int y,
                              int width, int color) {
        // Each entry returned by m_92923_ is drawn 10 pixels below the previous one, so 3 lines
        // return a height of 30 and an empty list returns 0.
        List<FormattedCharSequence> lines = font.m_92923_(text, width);
        int yy = y;
        for (FormattedCharSequence line : lines) {
            gui.m_280649_(font, line, x, yy, color, false);
            // высота строки шрифта (9) плюс 1px интервала
            yy += 9 + 1;
        }
        return yy - y;
    }

    /** Мелкий текст в масштабе 0.75 — для второстепенных ярлыков. */
    public static void small(GuiGraphics gui, Font font, Component text, int x, int y, int color) {
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(x, y, 0);
        gui.m_280168_().m_85841_(0.75f, 0.75f, 1f);
        gui.m_280614_(font, text, 0, 0, color, false);
        gui.m_280168_().m_85849_();
    }

    /** Множественные строки мелким текстом с переносом и обрезкой по maxLines (с «…»).
     *  Возвращает число реально отрисованных строк. */
    public static int smallWrapped(GuiGraphics gui, Font font, Component text, int x, int y,
                                   int width, int color, int maxLines) {
        // The width is divided by 0.75 because lines are drawn at that scale, so a width of 90
        // allows 120 unscaled units per line.
        List<FormattedCharSequence> lines = font.m_92923_(text, (int) (width / 0.75f));
        int rendered = Math.min(maxLines, lines.size());
        for (int i = 0; i < rendered; i++) {
            gui.m_280168_().m_85836_();
            gui.m_280168_().m_252880_(x, y + i * 8, 0);
            gui.m_280168_().m_85841_(0.75f, 0.75f, 1f);
            FormattedCharSequence line = lines.get(i);
            if (i == rendered - 1 && lines.size() > rendered) {
                // скомпоновать последнюю видимую строку с «…»
                line = FormattedCharSequence.m_13696_(line, FormattedCharSequence.m_13714_("\u2026", Style.f_131099_));
            }
            gui.m_280649_(font, line, 0, 0, color, false);
            gui.m_280168_().m_85849_();
        }
        return rendered;
    }

    // === Цвет и число ===

    /** Линейная интерполяция двух ARGB-цветов: t=0 → from, t=1 → to. */
    public static int lerp(int from, int to, float t) {
        // Equal endpoints return at once, which is always the case for roundedBorder.
        if (from == to) return from;
        t = Math.max(0f, Math.min(1f, t));
        int a = mix(from >>> 24 & 0xFF, to >>> 24 & 0xFF, t);
        int r = mix(from >>> 16 & 0xFF, to >>> 16 & 0xFF, t);
        int g = mix(from >>> 8 & 0xFF, to >>> 8 & 0xFF, t);
        int b = mix(from & 0xFF, to & 0xFF, t);
        return a << 24 | r << 16 | g << 8 | b;
    }

    private static int mix(int a, int b, float t) {
        // The cast truncates, so mixing 0 and 255 at t = 0.5 gives 127, not 128.
        return (int) (a + (b - a) * t) & 0xFF;
    }

    /** Задана ли у цвета заметная альфа (старшие 6 бит). */
    public static boolean textVisible(int color) {
        // Only the upper six alpha bits count, so alpha 0x00 to 0x03 reads as invisible. The
        // alpha-less accent constants always read as invisible.
        return (color & 0xFC000000) != 0;
    }

    public static int withAlpha(int alpha, int rgb) {
        // Replaces the alpha byte and keeps the low 24 bits of rgb, so withAlpha(0x78, ACCENT)
        // gives 0x78F68A79.
        return (alpha & 0xFF) << 24 | (rgb & 0xFFFFFF);
    }

    /** Короткая запись большого числа: 45200 → «45.2k», 1234567 → «1.2M». */
    public static String compact(long value) {
        // Values under 10,000 print in full, so 9999 stays "9999" while 45200 becomes "45.2k". The
        // decimal separator follows the default locale.
        if (value >= 1_000_000_000L) {
            return String.format("%.1fB", value / 1e9);
        }
        if (value >= 1_000_000L) {
            return String.format("%.1fM", value / 1e6);
        }
        if (value >= 10_000L) {
            return String.format("%.1fk", value / 1e3);
        }
        return Long.toString(value);
    }

    /** Длительность для подсказок: две старшие единицы времени. */
    public static String duration(long seconds) {
        // Starting from the largest non-zero unit, the result shows that unit and the next smaller
        // one, even when the second is zero. For example, 90061 prints "1 д 1 ч" and 3600 prints
        // "1 ч 0 мин".
        long d = seconds / 86400;
        long h = (seconds % 86400) / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (d > 0) return d + " д " + h + " ч";
        if (h > 0) return h + " ч " + m + " мин";
        if (m > 0) return m + " мин " + s + " с";
        return s + " с";
    }
}
