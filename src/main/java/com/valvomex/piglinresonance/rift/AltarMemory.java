package com.valvomex.piglinresonance.rift;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The Altar's memory: for each Altar position, the game time until which it stays quiet
 * after a fight.
 */
public class AltarMemory extends SavedData {
    private static final String FILE = "piglinresonance_altars";
    /**
     * Keyed by the packed block position, valued by the game time the Altar stays quiet until.
     */
    private final Map<Long, Long> quiet = new HashMap<>();

    /**
     * Loads the stored data from the level, or creates an empty one when the file does not exist
     * yet.
     */
    private static AltarMemory get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                AltarMemory::load, AltarMemory::new, FILE);
    }

    public static long quietUntil(ServerLevel level, BlockPos pos) {
        // An Altar never silenced reads as 0, which is always in the past, so it counts as awake.
        return get(level).quiet.getOrDefault(pos.m_121878_(), 0L);
    }

    public static void silence(ServerLevel level, BlockPos pos, long until) {
        AltarMemory m = get(level);
        m.quiet.put(pos.m_121878_(), until);
        // Purge entries that ran out more than a day ago, so the map doesn't grow forever
        m.quiet.values().removeIf(t -> t < level.m_46467_() - 24000L);
        // Marks the data dirty so the new entry and the purge are written on the next save.
        m.m_77762_();
        // The Altar gets a scheduled block tick when the cooldown runs out, and re-checks then.
        // Saturating: a very long cooldown would otherwise overflow the int the tick takes.
        level.m_186460_(pos, level.m_8055_(pos).m_60734_(),
                (int) Math.max(20L, Math.min((long) Integer.MAX_VALUE, until - level.m_46467_())));
    }

    public static AltarMemory load(CompoundTag tag) {
        AltarMemory m = new AltarMemory();
        for (String k : tag.m_128431_()) {
            // Keys are packed positions written as decimal strings; a key that does not parse is
            // dropped instead of failing the whole load.
            try { m.quiet.put(Long.parseLong(k), tag.m_128454_(k)); }
            catch (NumberFormatException ignored) { }
        }
        return m;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Stores each entry as a long under its position's decimal string, matching what load()
        // reads back.
        quiet.forEach((pos, until) -> tag.m_128356_(Long.toString(pos), until));
        return tag;
    }
}
