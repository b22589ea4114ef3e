// Stand-in for Minecraft's Font: text widths from a fixed per-character table and word wrapping; no glyphs are drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Widths follow the default font's look: most characters are 6 pixels wide (5 of glyph plus 1 of
 * spacing), a few narrow ones less, a space 4. Formatting codes ({@code §x}) take no width.
 */
public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;

    public Font() {
    }

    /** width */
    public int m_92895_(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                i++;
                continue;
            }
            if (Character.isHighSurrogate(c) && i + 1 < text.length()) {
                i++;
            }
            // Bold adds no width here, whereas Minecraft's bold glyphs are one pixel wider each.
            width += charWidth(c);
        }
        return width;
    }

    /** width */
    public int m_92852_(Component text) {
        // Only the plain string is measured, so a component's bold style never widens it here.
        return m_92895_(text.getString());
    }

    /** split: wraps the text into lines no wider than maxWidth (a single over-long word is cut). */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String line : wrap(text.getString(), maxWidth)) {
            // Every line gets the empty style and keeps its codes in the text, whereas Minecraft's
            // split lines carry their styles.
            out.add(FormattedCharSequence.m_13714_(line, Style.f_131099_));
        }
        return out;
    }

    /** Word wrap of plain text; formatting codes still active at a break are repeated on the next line. */
    List<String> wrap(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String carried = "";
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder(carried);
            int lineWidth = 0;
            boolean started = false;
            for (String word : paragraph.split(" ", -1)) {
                int wordWidth = m_92895_(word);
                if (started) {
                    if (lineWidth > 0 && lineWidth + charWidth(' ') + wordWidth > maxWidth) {
                        // The break replaces the space.
                        lines.add(line.toString());
                        carried = activeCodes(line.toString());
                        line = new StringBuilder(carried);
                        lineWidth = 0;
                    } else {
                        line.append(' ');
                        lineWidth += charWidth(' ');
                    }
                }
                started = true;
                for (int i = 0; i < word.length(); i++) {
                    char c = word.charAt(i);
                    if (c == '\u00a7' && i + 1 < word.length()) {
                        line.append(c).append(word.charAt(++i));
                        continue;
                    }
                    int w = charWidth(c);
                    // Only a word wider than a whole line is cut, wherever the line fills up.
                    if (wordWidth > maxWidth && lineWidth > 0 && lineWidth + w > maxWidth) {
                        lines.add(line.toString());
                        carried = activeCodes(line.toString());
                        line = new StringBuilder(carried);
                        lineWidth = 0;
                    }
                    line.append(c);
                    lineWidth += w;
                }
            }
            lines.add(line.toString());
            carried = activeCodes(line.toString());
        }
        return lines;
    }

    /** The colour code and format codes in effect at the end of the text (reset by §r or a new colour). */
    private static String activeCodes(String text) {
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i + 1 < text.length(); i++) {
            if (text.charAt(i) != '\u00a7') {
                continue;
            }
            char code = Character.toLowerCase(text.charAt(++i));
            if (code == 'r') {
                codes.setLength(0);
            } else if ((code >= '0' && code <= '9') || (code >= 'a' && code <= 'f')) {
                codes.setLength(0);
                codes.append('\u00a7').append(code);
            } else if (code >= 'k' && code <= 'o') {
                codes.append('\u00a7').append(code);
            }
        }
        return codes.toString();
    }

    private static int charWidth(char c) {
        switch (c) {
            case ' ':
                return 4;
            case 'i': case '!': case '.': case ',': case ':': case ';': case '|': case '\'':
                return 2;
            case 'l': case '`':
                return 3;
            case 'I': case 't': case '[': case ']':
                return 4;
            case 'f': case 'k': case '<': case '>': case '{': case '}': case '(': case ')': case '"': case '*':
                return 5;
            default:
                return 6;
        }
    }
}
