// Stand-in for Minecraft's FormattedCharSink: receives styled characters one code point at a time.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    /** accept: false stops the walk */
    boolean m_6411_(int position, Style style, int codepoint);
}
