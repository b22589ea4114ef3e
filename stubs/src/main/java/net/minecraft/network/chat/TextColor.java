// Stand-in for Minecraft's TextColor: an RGB text colour, named when it is a legacy colour.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

/**
 * Holds a 24-bit RGB value and an optional name, and serializes to that name or to "#RRGGBB".
 * fromRgb here gives the legacy colour's name to any value that matches one, whereas Minecraft's
 * fromRgb leaves the name unset.
 */
public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    /** serialize */
    public String m_131274_() {
        return name != null ? name : String.format("#%06X", value);
    }

    /** fromLegacyFormat */
    public static TextColor m_131270_(ChatFormatting format) {
        Integer rgb = format.m_126665_();
        return rgb == null ? null : new TextColor(rgb, format.m_126666_());
    }

    /** fromRgb */
    public static TextColor m_131266_(int rgb) {
        for (ChatFormatting f : ChatFormatting.values()) {
            if (f.m_126665_() != null && f.m_126665_() == (rgb & 0xFFFFFF)) {
                return new TextColor(rgb, f.m_126666_());
            }
        }
        return new TextColor(rgb, null);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof TextColor t && t.value == value && Objects.equals(t.name, name));
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, name);
    }

    @Override
    public String toString() {
        return m_131274_();
    }
}
