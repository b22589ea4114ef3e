// Stand-in for Minecraft's StatType: a family of statistics, one Stat per value (item, block, ...).
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.Map;

public class StatType<T> {

    private final String name;
    private final Map<T, Stat<T>> stats = new IdentityHashMap<>();

    public StatType(String name) {
        this.name = name;
    }

    /** get: the one statistic of this type for the value, made on first use. */
    public Stat<T> m_12902_(T value) {
        synchronized (stats) {
            return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
