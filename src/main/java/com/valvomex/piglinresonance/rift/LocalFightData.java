/*
 * Keeps three kinds of server state in one saved object: active fights keyed by their id in
 * insertion order, per-player counters per boss key, and per-team use counts by day number and by
 * week number. Callers read through the getters and change state through add, remove, setPity and
 * the addDailyUse and addWeeklyUse methods, which mark the object as changed. Saving goes through
 * m_7176_, which writes every map into one tag, and load rebuilds a fresh instance from that tag,
 * so each NBT key must match between the two methods.
 */
package com.valvomex.piglinresonance.rift;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Серверные данные локальных боёв: активные бои, пити по игрокам и лимиты
 * вызовов по командам. Хранятся в хранилище данных верхнего мира и
 * переживают рестарт сервера.
 */
public class LocalFightData extends SavedData {

    /**
     * Saved by constant name, so renaming a constant makes load skip every stored fight of that
     * kind.
     */
    public enum Kind {ALTAR, WANDERING, DISSONANCE}

    /** Один активный локальный бой. */
    public static class Fight {
        /**
         * A new fight gets a random id; load keeps that random id when a row has no stored id.
         */
        public UUID id = UUID.randomUUID();
        public Kind kind = Kind.ALTAR;
        public ResourceKey<Level> dimension;
        public BlockPos pos = BlockPos.f_121853_;
        public String bossKey = "";
        /**
         * Stays null until a boss is linked, and is only written to NBT when set, so byBoss cannot
         * match such a fight.
         */
        public UUID bossId;
        public boolean spawned;
        public int ticks;
        public int warmup = 100;
        public int timeout = 36000;
        public double hpScale = 1.0;
        public double bossMaxHealth;
        public UUID starter;
        public UUID team;
        public int missing;
        // Вклад игроков в бой: нанесённый и полученный урон.
        public final Map<UUID, RiftData.Contribution> contributions = new HashMap<>();
    }

    /**
     * File name under which get stores and finds this data.
     */
    private static final String FILE = "piglinresonance_local_fights";

    /**
     * Insertion order makes byBoss and near return the earliest added fight when several match.
     */
    private final Map<UUID, Fight> fights = new LinkedHashMap<>();
    /**
     * Player id to a map from boss key to that player's stored counter.
     */
    private final Map<UUID, Map<String, Integer>> pity = new HashMap<>();
    /**
     * Team id to a map from week number to the number of uses that week.
     */
    private final Map<UUID, Map<Integer, Integer>> weekly = new HashMap<>();
    /**
     * Team id to a map from day number to the number of uses that day.
     */
    private final Map<UUID, Map<Integer, Integer>> daily = new HashMap<>();

    public static LocalFightData get(MinecraftServer server) {
        // Uses load when the stored file exists and the no-argument constructor when it does not,
        // so the result is never null.
        return server.m_129783_().m_8895_()
                .m_164861_(LocalFightData::load, LocalFightData::new, FILE);
    }

    public Map<UUID, Fight> fights() {
        // Hands out the live map: edits made through it, or to a Fight's fields, are not marked as
        // changed here.
        return fights;
    }

    public void add(Fight fight) {
        fights.put(fight.id, fight);
        m_77762_();
    }

    public void remove(UUID id) {
        // Marks the data as changed only when a fight with that id actually existed.
        if (fights.remove(id) != null) {
            m_77762_();
        }
    }

    /** Бой с боссом данного UUID или null. */
    public Fight byBoss(UUID bossId) {
        // Guards the loop, since no stored fight should match a missing boss id.
        if (bossId == null) {
            return null;
        }
        for (Fight f : fights.values()) {
            if (bossId.equals(f.bossId)) {
                return f;
            }
        }
        return null;
    }

    /** Первый бой в данном измерении ближе radius к точке или null. */
    public Fight near(ResourceKey<Level> dim, BlockPos pos, int radius) {
        for (Fight f : fights.values()) {
            // Fights whose dimension was never set are passed over, because the equals call is
            // made on dim, not on f.dimension.
            if (dim.equals(f.dimension) && f.pos.m_123314_(pos, radius)) {
                return f;
            }
        }
        return null;
    }

    public int pityOf(UUID player, String boss) {
        // A player or boss with no entry reads as 0, and nothing is inserted by the lookup.
        return pity.getOrDefault(player, Map.of()).getOrDefault(boss, 0);
    }

    public void setPity(UUID player, String boss, int value) {
        pity.computeIfAbsent(player, k -> new HashMap<>()).put(boss, value);
        m_77762_();
    }

    public int weeklyUses(UUID team, int week) {
        return weekly.getOrDefault(team, Map.of()).getOrDefault(week, 0);
    }

    /** Число вызовов команды за указанный день. */
    public int dailyUses(UUID team, int day) {
        return daily.getOrDefault(team, Map.of()).getOrDefault(day, 0);
    }

    public void addDailyUse(UUID team, int day) {
        Map<Integer, Integer> map = daily.computeIfAbsent(team, k -> new HashMap<>());
        map.merge(day, 1, Integer::sum);
        // Keeps only recent days: after a use on day 10, keys below 7 are dropped, leaving days 7
        // to 10 plus any later keys.
        map.keySet().removeIf(d -> d < day - 3);
        m_77762_();
    }

    public void addWeeklyUse(UUID team, int week) {
        Map<Integer, Integer> map = weekly.computeIfAbsent(team, k -> new HashMap<>());
        map.merge(week, 1, Integer::sum);
        // For week 5, keys below 3 are removed, so weeks 3, 4 and 5 stay.
        map.keySet().removeIf(w -> w < week - 2);
        m_77762_();
    }

    public static LocalFightData load(CompoundTag tag) {
        LocalFightData data = new LocalFightData();
        ListTag list = tag.m_128437_("fights", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag row = list.m_128728_(i);
            Fight f = new Fight();
            if (row.m_128403_("id")) {
                f.id = row.m_128342_("id");
            }
            try {
                // A missing or unknown kind name throws here, and the whole row is skipped before
                // it is added.
                f.kind = Kind.valueOf(row.m_128461_("kind"));
            } catch (IllegalArgumentException e) {
                continue;
            }
            ResourceLocation dim = ResourceLocation.m_135820_(row.m_128461_("dim"));
            // A dimension id that yields null also drops the row.
            if (dim == null) {
                continue;
            }
            f.dimension = ResourceKey.m_135785_(Registries.f_256858_, dim);
            // The position is stored as one packed long and unpacked here.
            f.pos = BlockPos.m_122022_(row.m_128454_("pos"));
            f.bossKey = row.m_128461_("boss");
            f.bossId = row.m_128403_("bossId") ? row.m_128342_("bossId") : null;
            f.spawned = row.m_128471_("spawned");
            f.ticks = row.m_128451_("ticks");
            f.warmup = row.m_128451_("warmup");
            f.timeout = row.m_128451_("timeout");
            f.hpScale = row.m_128459_("hpScale");
            f.bossMaxHealth = row.m_128459_("bossMaxHealth");
            f.starter = row.m_128403_("starter") ? row.m_128342_("starter") : null;
            f.team = row.m_128403_("team") ? row.m_128342_("team") : null;
            ListTag contrib = row.m_128437_("contrib", 10);
            for (int j = 0; j < contrib.size(); j++) {
                CompoundTag c = contrib.m_128728_(j);
                // Contribution entries without an id are dropped, because the map is keyed by that
                // id.
                if (c.m_128403_("id")) {
                    RiftData.Contribution rc = new RiftData.Contribution();
                    rc.dealt = c.m_128459_("dealt");
                    rc.tanked = c.m_128459_("tanked");
                    rc.name = c.m_128461_("name");
                    f.contributions.put(c.m_128342_("id"), rc);
                }
            }
            data.fights.put(f.id, f);
        }
        CompoundTag pityTag = tag.m_128469_("pity");
        for (String key : pityTag.m_128431_()) {
            try {
                // A key that is not a valid UUID throws, and that player's whole entry is left
                // out.
                UUID player = UUID.fromString(key);
                CompoundTag bosses = pityTag.m_128469_(key);
                Map<String, Integer> map = new HashMap<>();
                for (String boss : bosses.m_128431_()) {
                    map.put(boss, bosses.m_128451_(boss));
                }
                data.pity.put(player, map);
            } catch (IllegalArgumentException ignored) {
            }
        }
        CompoundTag weeklyTag = tag.m_128469_("weekly");
        for (String key : weeklyTag.m_128431_()) {
            try {
                UUID team = UUID.fromString(key);
                CompoundTag weeks = weeklyTag.m_128469_(key);
                Map<Integer, Integer> map = new HashMap<>();
                for (String w : weeks.m_128431_()) {
                    // A week key that is not a number throws NumberFormatException, a subclass of
                    // IllegalArgumentException, so the catch drops the whole team entry, for
                    // example one whose keys are "4" and "x".
                    map.put(Integer.parseInt(w), weeks.m_128451_(w));
                }
                data.weekly.put(team, map);
            } catch (IllegalArgumentException ignored) {
            }
        }
        CompoundTag dailyTag = tag.m_128469_("daily");
        for (String key : dailyTag.m_128431_()) {
            try {
                UUID team = UUID.fromString(key);
                CompoundTag days = dailyTag.m_128469_(key);
                Map<Integer, Integer> map = new HashMap<>();
                for (String d : days.m_128431_()) {
                    // The same rule applies to day keys: one bad key loses every day for that
                    // team.
                    map.put(Integer.parseInt(d), days.m_128451_(d));
                }
                data.daily.put(team, map);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Fight f : fights.values()) {
            CompoundTag row = new CompoundTag();
            row.m_128362_("id", f.id);
            row.m_128359_("kind", f.kind.name());
            // The dimension is stored as its location string, which load parses back into a key in
            // the dimension registry.
            row.m_128359_("dim", f.dimension.m_135782_().toString());
            row.m_128356_("pos", f.pos.m_121878_());
            row.m_128359_("boss", f.bossKey);
            // Optional ids are written only when set, matching the key check load uses to restore
            // null.
            if (f.bossId != null) {
                row.m_128362_("bossId", f.bossId);
            }
            row.m_128379_("spawned", f.spawned);
            row.m_128405_("ticks", f.ticks);
            row.m_128405_("warmup", f.warmup);
            row.m_128405_("timeout", f.timeout);
            row.m_128347_("hpScale", f.hpScale);
            row.m_128347_("bossMaxHealth", f.bossMaxHealth);
            if (f.starter != null) {
                row.m_128362_("starter", f.starter);
            }
            if (f.team != null) {
                row.m_128362_("team", f.team);
            }
            ListTag contrib = new ListTag();
            for (Map.Entry<UUID, RiftData.Contribution> e : f.contributions.entrySet()) {
                CompoundTag c = new CompoundTag();
                c.m_128362_("id", e.getKey());
                c.m_128347_("dealt", e.getValue().dealt);
                c.m_128347_("tanked", e.getValue().tanked);
                c.m_128359_("name", e.getValue().name);
                contrib.add(c);
            }
            row.m_128365_("contrib", contrib);
            list.add(row);
        }
        tag.m_128365_("fights", list);
        CompoundTag pityTag = new CompoundTag();
        for (Map.Entry<UUID, Map<String, Integer>> e : pity.entrySet()) {
            CompoundTag bosses = new CompoundTag();
            // Each boss key becomes a tag name holding that player's integer counter.
            e.getValue().forEach(bosses::m_128405_);
            pityTag.m_128365_(e.getKey().toString(), bosses);
        }
        tag.m_128365_("pity", pityTag);
        CompoundTag weeklyTag = new CompoundTag();
        for (Map.Entry<UUID, Map<Integer, Integer>> e : weekly.entrySet()) {
            CompoundTag weeks = new CompoundTag();
            // Integer week numbers are turned into string tag names, which load parses back with
            // Integer.parseInt.
            e.getValue().forEach((w, n) -> weeks.m_128405_(Integer.toString(w), n));
            weeklyTag.m_128365_(e.getKey().toString(), weeks);
        }
        tag.m_128365_("weekly", weeklyTag);
        CompoundTag dailyTag = new CompoundTag();
        for (Map.Entry<UUID, Map<Integer, Integer>> e : daily.entrySet()) {
            CompoundTag days = new CompoundTag();
            e.getValue().forEach((d, n) -> days.m_128405_(Integer.toString(d), n));
            dailyTag.m_128365_(e.getKey().toString(), days);
        }
        tag.m_128365_("daily", dailyTag);
        return tag;
    }
}
