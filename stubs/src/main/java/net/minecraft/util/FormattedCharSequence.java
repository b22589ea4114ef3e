// Stand-in for Minecraft's FormattedCharSequence: a walkable sequence of styled characters (a line of display text).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    /** EMPTY */
    FormattedCharSequence f_13691_ = sink -> true;

    /** accept: feeds every character to the sink until it returns false */
    boolean m_13731_(FormattedCharSink sink);

    /** forward */
    static FormattedCharSequence m_13714_(String text, Style style) {
        return text.isEmpty() ? f_13691_ : sink -> {
            int i = 0;
            while (i < text.length()) {
                int cp = text.codePointAt(i);
                if (!sink.m_6411_(i, style, cp)) {
                    return false;
                }
                i += Character.charCount(cp);
            }
            return true;
        };
    }

    /** composite */
    static FormattedCharSequence m_13696_(FormattedCharSequence first, FormattedCharSequence second) {
        return sink -> first.m_13731_(sink) && second.m_13731_(sink);
    }

    /** The characters as a plain string (for the stand-in's text recorders). */
    static String plainText(FormattedCharSequence seq) {
        StringBuilder sb = new StringBuilder();
        seq.m_13731_((pos, style, cp) -> {
            sb.appendCodePoint(cp);
            return true;
        });
        return sb.toString();
    }
}
