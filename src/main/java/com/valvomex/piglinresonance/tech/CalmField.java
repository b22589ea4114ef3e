package com.valvomex.piglinresonance.tech;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/**
 * The Consonance Bell's <b>calm field</b>. Each bell registers a short-lived field here,
 * and {@link #covered} tells whether a point lies inside any live field. Held in static,
 * per-dimension maps; nothing here is saved — a field simply lapses once its
 * {@code until} tick passes.
 */
public final class CalmField {

    /** How long (ticks) a single mark keeps a field alive. */
    public static final int LIFETIME = 60;

    /** One bell's field: a horizontal radius, a vertical reach, and when it lapses. */
    private record Field(int radius, int height, long until) {}

    /**
     * Per-dimension maps keyed by bell position. They are held in memory only, so every field is
     * lost when the server stops.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Field>> FIELDS = new HashMap<>();

    /** Register (or refresh) a field for the bell at {@code pos}, expiring {@link #LIFETIME} ticks on. */
    public static void mark(ServerLevel level, BlockPos pos, int radius, int height) {
        // Marking again replaces the old entry, so a bell that keeps marking pushes its expiry
        // LIFETIME ticks past the current game time each time.
        FIELDS.computeIfAbsent(level.m_46472_(), k -> new HashMap<>())
                .put(pos.m_7949_(), new Field(radius, height, level.m_46467_() + LIFETIME));
    }

    /** Drop a bell's field at once. */
    public static void clear(ServerLevel level, BlockPos pos) {
        Map<BlockPos, Field> map = FIELDS.get(level.m_46472_());
        if (map != null) {
            // The key is removed as given; mark() stores pos.m_7949_(), so callers should pass an
            // equivalent position.
            map.remove(pos);
            // An empty dimension map is dropped, so FIELDS.isEmpty() stays a cheap early exit in
            // covered().
            if (map.isEmpty()) FIELDS.remove(level.m_46472_());
        }
    }

    /** True if (x,y,z) sits inside any live field in this level. Prunes expired fields as it goes. */
    public static boolean covered(LevelAccessor access, double x, double y, double z) {
        // Only server levels are checked; any other accessor is never covered.
        if (FIELDS.isEmpty() || !(access instanceof ServerLevel level)) return false;
        Map<BlockPos, Field> map = FIELDS.get(level.m_46472_());
        if (map == null || map.isEmpty()) return false;
        long now = level.m_46467_();
        boolean covered = false;
        Iterator<Map.Entry<BlockPos, Field>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, Field> e = it.next();
            // A field counts as live up to and including its until tick; it is pruned on the first
            // tick after.
            if (e.getValue().until < now) { it.remove(); continue; } // expired
            // The loop keeps going after a hit so every expired entry in this dimension gets
            // removed in one pass.
            if (covered) continue;                                   // already found one; just finish pruning
            BlockPos bell = e.getKey();
            double dx = bell.m_123341_() + 0.5 - x;
            double dz = bell.m_123343_() + 0.5 - z;
            double dy = Math.abs(bell.m_123342_() + 0.5 - y);
            Field f = e.getValue();
            // The horizontal test is a circle around the bell's block centre, and the vertical
            // test is a slab reaching height above and below it. For example, radius 8 covers a
            // point at dx=6, dz=5, since 36+25=61 ≤ 64.
            if (dy <= f.height && dx * dx + dz * dz <= (double) f.radius * f.radius) covered = true;
        }
        return covered;
    }

    /** Drop every field. */
    public static void reset() {
        FIELDS.clear();
    }

    /** Field count across all levels, expired ones not yet pruned included. */
    public static int size() {
        int n = 0;
        for (Map<BlockPos, Field> m : FIELDS.values()) n += m.size();
        return n;
    }

    private CalmField() {}
}
