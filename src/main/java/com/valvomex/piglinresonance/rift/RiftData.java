/*
 * Keeps the rift system's world-wide state in one saved-data object held by the overworld's data
 * storage. That state is the season number, the players who have completed a rift, the season
 * score table, the configured arena and a snapshot of the active rift. Callers get the shared
 * instance through get and change it through the accessors. The setters and counters mark the data
 * dirty, so the game writes it out through the save method on its next save. load mirrors the save
 * method key by key and falls back to defaults for missing keys, so saves without the newer fields
 * still open.
 */
package com.valvomex.piglinresonance.rift;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Переживает рестарт сервера: сезон, прогресс игроков, активный разлом
 * и открытая арена.
 */
public class RiftData extends SavedData {

    /**
     * Only FIGHT lets damage count toward contributions; load turns any stored phase other than
     * FIGHT into WARMUP.
     */
    public enum Phase { WARMUP, FIGHT }

    /** Вид открытого события на арене. */
    public enum Kind { RIFT, BEACON }

    /** Счёт игрока в таблице сезона. */
    public static class Score {
        /**
         * Summed by addPoints; leaderboard orders rows by this value alone.
         */
        public int points;
        /**
         * Raised by one on every addPoints call, whatever the points given.
         */
        public int closed;
        /**
         * Overwritten with the name passed to each addPoints call, so it follows the latest name;
         * "?" stays only on rows created by a bare score lookup.
         */
        public String name = "?";
    }

    /**
     * Per-player damage tally for the active rift: dealt is damage the player did to the boss,
     * tanked is damage the boss did to them, both taken after any boss damage cap.
     */
    public static class Contribution {
        public double dealt;
        public double tanked;
        public String name = "?";
    }

    /** Арена боя. Задаётся /rift arena set. */
    public record Arena(ResourceKey<Level> dimension, BlockPos pos, int radius) {}

    /** Снимок активного разлома для сохранения. */
    public static class ActiveRift {
        /**
         * load maps any stored kind other than BEACON to RIFT.
         */
        public Kind kind = Kind.RIFT;
        /** Точка спавна; в старых сохранениях может отсутствовать. */
        public net.minecraft.core.BlockPos spawnPos;
        /** Кто открыл разлом; null, если не записан. */
        public java.util.UUID starter;
        /**
         * Matched against the entity's persistent rift-boss tag, so the boss is still recognised
         * when bossId does not match its UUID.
         */
        public String bossKey = "";
        public ResourceKey<Level> dimension;
        /**
         * While null, boss damage is not tallied at all.
         */
        public UUID bossId;
        public Phase phase = Phase.WARMUP;
        public int ticks;
        /** Сколько игроков было онлайн на старте. */
        public int onlineAtStart = 1;
        public double hpBonus;
        public double bossMaxHealth;
        public boolean warned;
        /** Счётчик отсутствия босса. */
        public int bossMissing;
        /** Последний тик, на котором сработал поводок; не сохраняется. */
        public int lastLeash = -1000;
        /**
         * Keyed by player UUID; saved as rows, and load drops rows without an id.
         */
        public final Map<UUID, Contribution> contributions = new HashMap<>();
    }

    /**
     * Name of the saved-data file; changing it makes get read a different file, so existing state
     * would not load.
     */
    private static final String FILE = "piglinresonance_rifts";

    /**
     * Unlike scores, this set survives nextSeason.
     */
    private final Set<UUID> completed = new HashSet<>();
    private int season = 1;
    private final Map<UUID, Score> scores = new HashMap<>();
    private Arena arena;
    /**
     * Null while no rift is open; clearActive returns it to null.
     */
    private ActiveRift active;

    /**
     * Reads from the overworld's storage, building the object with load from the saved file or
     * with the no-argument constructor when no file exists, so all dimensions share one copy.
     */
    public static RiftData get(MinecraftServer server) {
        DimensionDataStorage storage = server.m_129783_().m_8895_();
        return storage.m_164861_(RiftData::load, RiftData::new, FILE);
    }

    // --- сезон ---

    public int season() { return season; }

    public boolean hasCompleted(UUID id) { return completed.contains(id); }

    /**
     * Marks dirty only when the id was new, so repeat calls trigger no save.
     */
    public void markCompleted(UUID id) {
        if (completed.add(id)) m_77762_();
    }

    public int completedCount() { return completed.size(); }

    /**
     * Новый сезон: сбрасывает таблицу очков.
     */
    public int nextSeason() {
        // The completed set is kept and only the score table is reset; after season 2 this returns
        // 3.
        season++;
        scores.clear();
        m_77762_();
        return season;
    }

    // --- очки ---

    public Score score(UUID id) {
        // On first lookup this stores a blank row with 0 points and name "?" without marking
        // dirty, so even a plain read puts the player on the leaderboard.
        return scores.computeIfAbsent(id, k -> new Score());
    }

    /**
     * Each call also counts one closed rift; calls with 10 and then 5 points leave points 15 and
     * closed 2.
     */
    public void addPoints(UUID id, String name, int points) {
        Score s = score(id);
        s.points += points;
        s.closed++;
        s.name = name;
        m_77762_();
    }

    /** Таблица сезона, лучшие первыми. */
    public List<Map.Entry<UUID, Score>> leaderboard() {
        List<Map.Entry<UUID, Score>> list = new ArrayList<>(scores.entrySet());
        // Descending by points; ties keep the hash map's iteration order, which is unspecified.
        // The list is new, so sorting it does not reorder the map.
        list.sort((a, b) -> Integer.compare(b.getValue().points, a.getValue().points));
        return list;
    }

    // --- арена ---

    public Arena arena() { return arena; }

    public void setArena(Arena value) {
        this.arena = value;
        m_77762_();
    }

    // --- активный разлом ---

    public ActiveRift active() { return active; }

    public void setActive(ActiveRift value) {
        this.active = value;
        m_77762_();
    }

    public void clearActive() {
        this.active = null;
        m_77762_();
    }

    // --- сохранение ---

    public static RiftData load(CompoundTag tag) {
        RiftData data = new RiftData();
        // A missing int reads as 0, so the max lifts a missing or zero season to 1.
        data.season = Math.max(1, tag.m_128451_("season"));

        // Rows without a UUID are skipped, here and in the score and contribution lists.
        ListTag done = tag.m_128437_("completed", 10);
        for (int i = 0; i < done.size(); i++) {
            CompoundTag row = done.m_128728_(i);
            if (row.m_128403_("id")) data.completed.add(row.m_128342_("id"));
        }

        ListTag scoreList = tag.m_128437_("scores", 10);
        for (int i = 0; i < scoreList.size(); i++) {
            CompoundTag row = scoreList.m_128728_(i);
            if (!row.m_128403_("id")) continue;
            Score s = new Score();
            s.points = row.m_128451_("points");
            s.closed = row.m_128451_("closed");
            s.name = row.m_128461_("name");
            data.scores.put(row.m_128342_("id"), s);
        }

        if (tag.m_128425_("arena", 10)) {
            CompoundTag a = tag.m_128469_("arena");
            // An unparsable dimension string yields null, and the arena then stays unset.
            ResourceLocation dim = ResourceLocation.m_135820_(a.m_128461_("dimension"));
            if (dim != null) {
                // A stored radius of 0 or less, including a missing one, loads as 24; a saved -5
                // becomes 24.
                int radius = a.m_128451_("radius");
                data.arena = new Arena(
                        ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_, dim),
                        new BlockPos(a.m_128451_("x"), a.m_128451_("y"), a.m_128451_("z")),
                        radius > 0 ? radius : 24);
            }
        }

        if (tag.m_128425_("active", 10)) {
            CompoundTag a = tag.m_128469_("active");
            ActiveRift rift = new ActiveRift();
            rift.bossKey = a.m_128461_("bossKey");
            rift.kind = "BEACON".equals(a.m_128461_("kind")) ? Kind.BEACON : Kind.RIFT;
            // в старых сохранениях точки спавна нет
            if (a.m_128441_("spawnX"))
                rift.spawnPos = new BlockPos(a.m_128451_("spawnX"), a.m_128451_("spawnY"), a.m_128451_("spawnZ"));
            // Optional fields are read only when present, so a null that the save method left out
            // comes back as null.
            if (a.m_128403_("starter")) rift.starter = a.m_128342_("starter");
            if (a.m_128441_("dimension")) {
                ResourceLocation dim = ResourceLocation.m_135820_(a.m_128461_("dimension"));
                if (dim != null) rift.dimension = ResourceKey.m_135785_(
                        net.minecraft.core.registries.Registries.f_256858_, dim);
            }
            if (a.m_128403_("bossId")) rift.bossId = a.m_128342_("bossId");
            rift.phase = "FIGHT".equals(a.m_128461_("phase")) ? Phase.FIGHT : Phase.WARMUP;
            rift.ticks = a.m_128451_("ticks");
            // At least 1, so a stored or missing 0 loads as 1.
            rift.onlineAtStart = Math.max(1, a.m_128451_("onlineAtStart"));
            rift.hpBonus = a.m_128459_("hpBonus");
            rift.bossMaxHealth = a.m_128459_("bossMaxHealth");
            rift.warned = a.m_128471_("warned");
            rift.bossMissing = a.m_128451_("bossMissing");

            ListTag contribList = a.m_128437_("contributions", 10);
            for (int i = 0; i < contribList.size(); i++) {
                CompoundTag row = contribList.m_128728_(i);
                if (!row.m_128403_("id")) continue;
                Contribution c = new Contribution();
                c.dealt = row.m_128459_("dealt");
                c.tanked = row.m_128459_("tanked");
                c.name = row.m_128461_("name");
                rift.contributions.put(row.m_128342_("id"), c);
            }
            data.active = rift;
        }
        return data;
    }

    /**
     * Writes the same keys load reads and leaves out null optional fields, which is how load tells
     * them apart. lastLeash is not written, so after a reload it starts again at -1000.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("season", season);

        ListTag done = new ListTag();
        for (UUID id : completed) {
            CompoundTag row = new CompoundTag();
            row.m_128362_("id", id);
            done.add(row);
        }
        tag.m_128365_("completed", done);

        ListTag scoreList = new ListTag();
        for (Map.Entry<UUID, Score> e : scores.entrySet()) {
            CompoundTag row = new CompoundTag();
            row.m_128362_("id", e.getKey());
            row.m_128405_("points", e.getValue().points);
            row.m_128405_("closed", e.getValue().closed);
            row.m_128359_("name", e.getValue().name);
            scoreList.add(row);
        }
        tag.m_128365_("scores", scoreList);

        // A null arena writes no key, and load then leaves the arena null.
        if (arena != null) {
            CompoundTag a = new CompoundTag();
            a.m_128359_("dimension", arena.dimension().m_135782_().toString());
            a.m_128405_("x", arena.pos().m_123341_());
            a.m_128405_("y", arena.pos().m_123342_());
            a.m_128405_("z", arena.pos().m_123343_());
            a.m_128405_("radius", arena.radius());
            tag.m_128365_("arena", a);
        }

        if (active != null) {
            CompoundTag a = new CompoundTag();
            a.m_128359_("bossKey", active.bossKey);
            a.m_128359_("kind", active.kind.name());
            // All three coordinates are written together because load checks only spawnX before
            // reading all of them.
            if (active.spawnPos != null) {
                a.m_128405_("spawnX", active.spawnPos.m_123341_());
                a.m_128405_("spawnY", active.spawnPos.m_123342_());
                a.m_128405_("spawnZ", active.spawnPos.m_123343_());
            }
            if (active.starter != null) a.m_128362_("starter", active.starter);
            if (active.dimension != null) a.m_128359_("dimension", active.dimension.m_135782_().toString());
            if (active.bossId != null) a.m_128362_("bossId", active.bossId);
            // Enum constants are stored by name, so a renamed constant in an old save falls back
            // to WARMUP, or to RIFT for kind.
            a.m_128359_("phase", active.phase.name());
            a.m_128405_("ticks", active.ticks);
            a.m_128405_("onlineAtStart", active.onlineAtStart);
            a.m_128347_("hpBonus", active.hpBonus);
            a.m_128347_("bossMaxHealth", active.bossMaxHealth);
            a.m_128379_("warned", active.warned);
            a.m_128405_("bossMissing", active.bossMissing);

            ListTag contribList = new ListTag();
            for (Map.Entry<UUID, Contribution> e : active.contributions.entrySet()) {
                CompoundTag row = new CompoundTag();
                row.m_128362_("id", e.getKey());
                row.m_128347_("dealt", e.getValue().dealt);
                row.m_128347_("tanked", e.getValue().tanked);
                row.m_128359_("name", e.getValue().name);
                contribList.add(row);
            }
            a.m_128365_("contributions", contribList);
            tag.m_128365_("active", a);
        }
        return tag;
    }
}
