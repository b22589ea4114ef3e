/*
 * Keeps a per-level record of which transmitter positions broadcast on which frequency, and at
 * what tier. The data is stored with the level and fetched through get. Each change goes through
 * set or remove, which update the nested map, then call recompute to refresh the cached maximum
 * for that frequency, and then mark the data dirty so it is saved. The cache is not written to
 * disk; load rebuilds it from the flat transmitter list.
 */
package com.valvomex.piglinresonance.tech;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-dimension registry of echo transmitters, saved with the level.
 *
 * A frequency is a key plus a channel number. Each frequency maps transmitter
 * positions to their strength; the strength of a frequency is that of its
 * strongest transmitter.
 */
public class EchoChannels extends SavedData {

    private static final String NAME = "piglinresonance_echo_channels";

    /** frequency key → (transmitter pos → strength tier). */
    private final Map<String, Map<Long, Integer>> channels = new HashMap<>();
    /** Cached max tier per frequency. Recomputed whenever a channel changes. */
    private final Map<String, Integer> strongest = new HashMap<>();

    /**
     * Loads the data from disk under NAME the first time it is asked for, or creates an empty
     * instance, and returns the same object on later calls for that level.
     */
    public static EchoChannels get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                EchoChannels::load, EchoChannels::new, NAME);
    }

    public static String frequency(String key, int channel) {
        // For example, key "abc" with channel 3 gives "abc#3".
        return key + "#" + channel;
    }

    public int strength(String key, int channel) {
        // A frequency with no live transmitter reads 0.
        return strongest.getOrDefault(frequency(key, channel), 0);
    }

    /** Publish or update a transmitter's tier; strength 0 clears it. */
    public void set(String key, int channel, BlockPos pos, int strength) {
        String frequency = frequency(key, channel);
        Map<Long, Integer> transmitters = channels.computeIfAbsent(frequency, k -> new HashMap<>());
        // Both put and remove return the previous tier, or null if the position was absent, and
        // that value is used to detect a real change.
        Integer old = strength > 0
                ? transmitters.put(pos.m_121878_(), strength)
                : transmitters.remove(pos.m_121878_());
        // Dropping empty maps keeps computeIfAbsent from leaving an empty entry when strength 0
        // clears an unknown position.
        if (transmitters.isEmpty()) channels.remove(frequency);
        // Recompute and mark dirty only when the value actually changed. A new position at tier 2
        // has old null with a positive strength, so it counts. Clearing a position that is not
        // present has old null with strength 0, so it does not.
        if (old == null ? strength > 0 : old != strength) {
            recompute(frequency);
            m_77762_();
        }
    }

    public void remove(BlockPos pos) {
        long key = pos.m_121878_();
        // The keys are copied first because channels.remove inside the loop would break a live
        // key-set iteration.
        for (String frequency : channels.keySet().toArray(new String[0])) {
            Map<Long, Integer> channel = channels.get(frequency);
            if (channel.remove(key) != null) {
                if (channel.isEmpty()) channels.remove(frequency);
                recompute(frequency);
                m_77762_();
            }
        }
    }

    /**
     * An absent or all-cleared frequency gives a maximum of 0, which removes its cache entry.
     */
    private void recompute(String frequency) {
        Map<Long, Integer> channel = channels.get(frequency);
        int max = 0;
        if (channel != null) for (int tier : channel.values()) max = Math.max(max, tier);
        if (max > 0) strongest.put(frequency, max);
        else strongest.remove(frequency);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // One compound per transmitter holds frequency f, packed position p and tier s.
        ListTag list = new ListTag();
        for (var entry : channels.entrySet())
            for (var transmitter : entry.getValue().entrySet()) {
                CompoundTag t = new CompoundTag();
                t.m_128359_("f", entry.getKey());
                t.m_128356_("p", transmitter.getKey());
                t.m_128405_("s", transmitter.getValue());
                list.add(t);
            }
        tag.m_128365_("transmitters", list);
        return tag;
    }

    public static EchoChannels load(CompoundTag tag) {
        EchoChannels data = new EchoChannels();
        ListTag list = tag.m_128437_("transmitters", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            data.channels.computeIfAbsent(t.m_128461_("f"), k -> new HashMap<>())
                    .put(t.m_128454_("p"), t.m_128451_("s"));
        }
        // The strongest cache is rebuilt here because it is not saved.
        for (String frequency : data.channels.keySet()) data.recompute(frequency);
        return data;
    }
}
