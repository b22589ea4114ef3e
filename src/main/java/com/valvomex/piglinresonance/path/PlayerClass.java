package com.valvomex.piglinresonance.path;

/**
 * Класс игрока. Чистые данные без зависимостей от Minecraft.
 */
public enum PlayerClass {
    /**
     * Ids are the serialized form. Renaming one makes byId return NONE for stored values. Colors
     * are 0xRRGGBB with no alpha byte.
     */
    NONE  ("none",     "Не выбран",  0x8A8A9A, null),
    ENGINEER("engineer", "Инженер",   0x3FD1C4, "resonance_path_engineer"),
    MYSTIC("mystic",   "Мистик",     0xA77BF3, "resonance_path_mystic"),
    /** Третий «класс» — режим одиночного игрока. */
    SOLO  ("solo",     "Одиночка",   0xF68A79, "resonance_path_solo");

    /** Стабильный id для сериализации. */
    public final String id;
    /** Русское имя класса. */
    public final String title;
    /** RGB-цвет класса. */
    public final int color;
    /** Id стадии, которую задаёт этот класс; null для NONE. */
    public final String stage;

    PlayerClass(String id, String title, int color, String stage) {
        this.id = id;
        this.title = title;
        this.color = color;
        this.stage = stage;
    }

    /**
     * SOLO counts as chosen; only NONE does not.
     */
    public boolean chosen() {
        return this != NONE;
    }

    /**
     * Unknown or null ids give NONE, never null.
     */
    public static PlayerClass byId(String id) {
        for (PlayerClass c : values()) {
            if (c.id.equals(id)) return c;
        }
        return NONE;
    }
}
