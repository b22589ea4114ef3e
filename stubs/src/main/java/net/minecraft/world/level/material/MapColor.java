// Stand-in for Minecraft's MapColor: the map colours the mod's blocks name (id and RGB value only).
package net.minecraft.world.level.material;

/**
 * Only a few of the game's colours exist here.
 */
public final class MapColor {
    /** METAL */
    public static final MapColor f_283906_ = new MapColor(6, 0xA7A7A7);
    /** COLOR_ORANGE */
    public static final MapColor f_283750_ = new MapColor(15, 0xD87F33);
    /** COLOR_MAGENTA */
    public static final MapColor f_283931_ = new MapColor(16, 0xB24CD8);
    /** COLOR_LIGHT_BLUE */
    public static final MapColor f_283869_ = new MapColor(17, 0x6699D8);
    /** COLOR_LIGHT_GREEN */
    public static final MapColor f_283916_ = new MapColor(19, 0x7FCC19);
    /** COLOR_PINK */
    public static final MapColor f_283765_ = new MapColor(20, 0xF27FA5);
    /** COLOR_GRAY */
    public static final MapColor f_283818_ = new MapColor(21, 0x4C4C4C);
    /** COLOR_CYAN */
    public static final MapColor f_283772_ = new MapColor(23, 0x4C7F99);
    /** COLOR_PURPLE */
    public static final MapColor f_283889_ = new MapColor(24, 0x7F3FB2);
    /** COLOR_BROWN */
    public static final MapColor f_283748_ = new MapColor(26, 0x664C33);
    /** COLOR_RED */
    public static final MapColor f_283913_ = new MapColor(28, 0x993333);
    /** COLOR_BLACK */
    public static final MapColor f_283927_ = new MapColor(29, 0x191919);
    /** GOLD */
    public static final MapColor f_283757_ = new MapColor(30, 0xFAEE4D);
    /** DIAMOND */
    public static final MapColor f_283821_ = new MapColor(31, 0x5CDBD5);
    /** a further colour the echo drill uses (vanilla name not certain; kept as its own id) */
    public static final MapColor f_283875_ = new MapColor(36, 0x9F5224);

    private final int id;
    private final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }

    @Override
    public String toString() {
        return "MapColor[" + id + ", #" + String.format("%06X", col) + "]";
    }
}
