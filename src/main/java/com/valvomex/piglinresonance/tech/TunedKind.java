package com.valvomex.piglinresonance.tech;

/**
 * Вид, на который настроен кристалл.
 */
public enum TunedKind {
    /**
     * Declaration order is the index used by byIndex, so reordering changes which kind an index
     * maps to.
     */
    GROWTH("growth", 0x7CE07A, "Рост"),
    CALM("calm", 0x6AB8FF, "Покой"),
    FEAR("fear", 0xF0506A, "Страх"),
    LIGHT("light", 0xFFE070, "Свет");

    /**
     * Ключ вида; из него строится имя предмета {@code tuned_crystal_<key>}.
     */
    public final String key;

    /** Цвет вида. */
    public final int color;

    /** Название вида для показа игроку. */
    public final String title;

    TunedKind(String key, int color, String title) {
        this.key = key;
        this.color = color;
        this.title = title;
    }

    public String crystalName() {
        // For example, CALM gives "tuned_crystal_calm".
        return "tuned_crystal_" + key;
    }

    public static TunedKind byIndex(int index) {
        TunedKind[] all = values();
        // Out-of-range indexes, including negatives, give null rather than an exception.
        return index >= 0 && index < all.length ? all[index] : null;
    }

    public static TunedKind byKey(String key) {
        for (TunedKind k : values()) {
            // Comparison is exact and case-sensitive; a null key matches nothing and yields null.
            if (k.key.equals(key)) return k;
        }
        return null;
    }
}
