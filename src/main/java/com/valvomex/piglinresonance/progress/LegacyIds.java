package com.valvomex.piglinresonance.progress;

import com.valvomex.piglinresonance.registry.ProgressItems;

import java.util.HashSet;
import java.util.Set;

/**
 * Перевод прежних id kubejs:* в piglinresonance:*. Перечень переносимых имён
 * берётся из {@link ProgressItems}; operators_key переименован в tuner_key.
 */
public final class LegacyIds {
    public static final String OLD = "kubejs:";
    public static final String OPERATORS_KEY = "operators_key";

    /**
     * Filled lazily on first use so ProgressItems is read only after it is ready.
     */
    private static Set<String> names;

    /** Все переносимые имена — из ProgressItems, не из хардкода. */
    private static Set<String> names() {
        if (names == null) {
            names = new HashSet<>(ProgressItems.migrated());
        }
        return names;
    }

    /** Полный новый path для старого, либо null: имени не переносили. */
    public static String newPath(String oldPath) {
        // operators_key is the only renamed entry; every other migrated name keeps its path.
        if (OPERATORS_KEY.equals(oldPath)) {
            return "tuner_key";
        }
        // Names not in the migrated list return null and are left unmapped.
        return names().contains(oldPath) ? oldPath : null;
    }

    /** kubejs:x → piglinresonance:x; остальные id возвращаются как есть. */
    public static String fix(String id) {
        if (id == null || !id.startsWith(OLD)) {
            return id;
        }
        String path = newPath(id.substring(OLD.length()));
        // An unknown kubejs id comes back unchanged rather than null.
        return path == null ? id : "piglinresonance:" + path;
    }

    /** Переводит старый префикс kubejs:resonance_core_. */
    public static String fixPrefix(String prefix) {
        // Only this exact prefix is rewritten; any other string passes through.
        if (prefix != null && prefix.equals("kubejs:resonance_core_")) {
            return "piglinresonance:resonance_core_";
        }
        return prefix;
    }

    private LegacyIds() {
    }
}
