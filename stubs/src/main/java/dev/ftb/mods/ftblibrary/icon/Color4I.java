// Stand-in for FTB Library's Color4I: an opaque RGB colour value.
package dev.ftb.mods.ftblibrary.icon;

public final class Color4I {

    private final int rgb;

    private Color4I(int rgb) {
        this.rgb = rgb & 0xFFFFFF;
    }

    /** The colour 0xRRGGBB (fully opaque). */
    public static Color4I rgb(int rgb) {
        return new Color4I(rgb);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color4I c && c.rgb == rgb;
    }

    @Override
    public int hashCode() {
        return rgb;
    }

    @Override
    public String toString() {
        return String.format("#%06X", rgb);
    }
}
