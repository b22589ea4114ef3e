package com.valvomex.piglinresonance.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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
 * Server-wide persistent records for the Resonance world:
 *  - per-team: high-water member count, calibrated tier, beacon location,
 *    Dissonance kill-count/first-kill time.
 *  - per-player: class, attunement, name, credits and credits kept until the next login.
 *  - the Grand Hall of Victories: the 50 most recent Dissonance kills.
 */
public class ResonanceWorldData extends SavedData {
    private static final String FILE = "piglinresonance_world";
    /**
     * The Grand Hall keeps only this many entries. The oldest ones are dropped first.
     */
    private static final int HALL_SIZE = 50;

    public static class TeamRecord {
        /** Most members this team has ever had at once. */
        public int maxMembers = 1;
        /** Highest Manifold tier ever calibrated. */
        public int calibratedTier = 0;
        /** Most recently seen team name. */
        public String name = "?";
        /** Where this team's beacon was last calibrated. Null = not yet
         * calibrated. */
        public ResourceKey<Level> beaconDimension;
        /**
         * beaconPos is set together with beaconDimension and is only saved when both are non-null.
         */
        public net.minecraft.core.BlockPos beaconPos;
        /** Dissonance kill count and the time of the first kill. */
        public int dissonanceKills = 0;
        /**
         * Zero means "no kill yet" and is tested for that meaning in noteDissonance.
         */
        public long firstDissonanceKill = 0L;
    }

    /**
     * Per-player records. Only written when something actually differs.
     */
    public static class PlayerRecord {
        public String classId = "none";
        public int attunement = 0;
        public String name = "?";
        public int credits = 0;
        /** Credits paid while the player was offline, added to the balance at the next login. */
        public int keptCredits = 0;
    }

    /** A Dissonance kill memorialized in the Grand Hall. */
    public record Victory(String team, String members, long time, int seconds) {}

    private final Map<UUID, TeamRecord> teams = new HashMap<>();
    private final Map<UUID, PlayerRecord> players = new HashMap<>();
    private final List<Victory> hall = new ArrayList<>();

    public static ResonanceWorldData get(MinecraftServer server) {
        // The data lives in the overworld's storage, so all dimensions share one instance.
        return server.m_129783_().m_8895_()
                .m_164861_(ResonanceWorldData::load, ResonanceWorldData::new, FILE);
    }

    public TeamRecord team(UUID teamId) {
        // Creates an empty record on first access. Callers that change fields must call setDirty
        // themselves, or the changes may not be saved.
        return teams.computeIfAbsent(teamId, k -> new TeamRecord());
    }

    public Map<UUID, TeamRecord> teams() {
        // Returns the live map, not a copy, so edits made through it bypass dirty tracking.
        return teams;
    }

    /** Returns the record we have for {@code playerId}, or null if we've
     * never seen them. */
    public PlayerRecord player(UUID playerId) {
        return players.get(playerId);
    }

    public Map<UUID, PlayerRecord> players() {
        return players;
    }

    public void noteCredits(UUID playerId, String playerName, int credits) {
        PlayerRecord rec = players.computeIfAbsent(playerId, k -> new PlayerRecord());
        // A record created by computeIfAbsent above becomes dirty only if its values differ from
        // the defaults.
        if (rec.credits != credits || !playerName.equals(rec.name)) {
            rec.credits = credits;
            rec.name = playerName;
            m_77762_();
        }
    }

    /** The id of the player recorded under this name (any case), or null if nobody has it. */
    public UUID playerNamed(String name) {
        for (Map.Entry<UUID, PlayerRecord> e : players.entrySet()) {
            if (e.getValue().name.equalsIgnoreCase(name)) return e.getKey();
        }
        return null;
    }

    /** Keep credits for a recorded player who is offline; returns all that is kept for them. */
    public int keepCredits(UUID playerId, int amount) {
        PlayerRecord rec = players.get(playerId);
        rec.keptCredits += amount;
        m_77762_();
        return rec.keptCredits;
    }

    /** Take the credits kept for a player (0 when none are). */
    public int takeKeptCredits(UUID playerId) {
        PlayerRecord rec = players.get(playerId);
        if (rec == null || rec.keptCredits == 0) return 0;
        int kept = rec.keptCredits;
        rec.keptCredits = 0;
        m_77762_();
        return kept;
    }

    /** Update a player's class + attunement record (only writes when
     * something differs).
     */
    public void notePlayer(UUID playerId, String playerName, String classId, int attunement) {
        PlayerRecord rec = players.computeIfAbsent(playerId, k -> new PlayerRecord());
        if (classId.equals(rec.classId) && attunement == rec.attunement && playerName.equals(rec.name)) {
            return;
        }
        rec.classId = classId;
        rec.attunement = attunement;
        rec.name = playerName;
        m_77762_();
    }

    /**
     * Update the high-water member count and name for a team.
     * @return the record's max member count.
     */
    public int noteMembers(UUID teamId, int members, String name) {
        TeamRecord rec = team(teamId);
        boolean changed = false;
        // The value only ever rises. A team that shrinks keeps its past maximum.
        if (members > rec.maxMembers) {
            rec.maxMembers = members;
            changed = true;
        }
        // A null name leaves the stored name as it was.
        if (name != null && !name.equals(rec.name)) {
            rec.name = name;
            changed = true;
        }
        if (changed) {
            m_77762_();
        }
        return rec.maxMembers;
    }

    /** Remember a team's calibrated Manifold tier and beacon location. */
    public void noteCalibrated(UUID teamId, int tier, ResourceKey<Level> dimension, BlockPos pos) {
        TeamRecord rec = team(teamId);
        // The tier never goes down, but the beacon location is always replaced with the latest
        // one.
        if (tier > rec.calibratedTier) {
            rec.calibratedTier = tier;
        }
        rec.beaconDimension = dimension;
        rec.beaconPos = pos;
        m_77762_();
    }

    /** Dissonance kills summed across all teams. */
    public int totalDissonanceKills() {
        int total = 0;
        for (TeamRecord r : teams.values()) {
            total += r.dissonanceKills;
        }
        return total;
    }

    /** Record a Dissonance kill: bump the team counter and enshrine it in
     * the Grand Hall. Returns the team's new kill count. */
    public int noteDissonance(UUID teamId, String teamName, String members, int seconds) {
        TeamRecord rec = team(teamId);
        rec.dissonanceKills++;
        long now = System.currentTimeMillis();
        // The first kill's time is kept. Later kills leave it unchanged.
        if (rec.firstDissonanceKill == 0L) {
            rec.firstDissonanceKill = now;
        }
        if (teamName != null && !teamName.isBlank()) {
            rec.name = teamName;
        }

        // The newest kill goes first, so the list stays in order from newest to oldest and
        // trimming from the end removes the oldest.
        hall.add(0, new Victory(teamName, members, now, seconds));
        while (hall.size() > HALL_SIZE) {
            hall.remove(hall.size() - 1);
        }
        m_77762_();
        return rec.dissonanceKills;
    }

    public List<Victory> hall() {
        // Gives a read-only view. It still shows later changes made to the hall.
        return Collections.unmodifiableList(hall);
    }

    public static ResonanceWorldData load(CompoundTag tag) {
        ResonanceWorldData data = new ResonanceWorldData();

        ListTag teamsTag = tag.m_128437_("teams", 10);
        for (int i = 0; i < teamsTag.size(); i++) {
            CompoundTag row = teamsTag.m_128728_(i);
            // Rows with no UUID id are skipped without a warning.
            if (!row.m_128403_("id")) {
                continue;
            }
            TeamRecord rec = new TeamRecord();
            rec.maxMembers = Math.max(1, row.m_128451_("maxMembers"));
            rec.calibratedTier = row.m_128451_("calibratedTier");
            rec.name = row.m_128461_("name");
            rec.dissonanceKills = row.m_128451_("dissonanceKills");
            rec.firstDissonanceKill = row.m_128454_("firstDissonanceKill");
            if (row.m_128441_("beaconDim")) {
                // tryParse returns null for a malformed dimension name, and then the beacon is
                // left unset.
                ResourceLocation dimLoc = ResourceLocation.m_135820_(row.m_128461_("beaconDim"));
                if (dimLoc != null) {
                    rec.beaconDimension = ResourceKey.m_135785_(Registries.f_256858_, dimLoc);
                    rec.beaconPos = BlockPos.m_122022_(row.m_128454_("beaconPos"));
                }
            }
            data.teams.put(row.m_128342_("id"), rec);
        }

        ListTag playersTag = tag.m_128437_("players", 10);
        for (int i = 0; i < playersTag.size(); i++) {
            CompoundTag row = playersTag.m_128728_(i);
            if (!row.m_128403_("id")) {
                continue;
            }
            PlayerRecord rec = new PlayerRecord();
            rec.classId = row.m_128461_("class");
            rec.attunement = row.m_128451_("attunement");
            rec.name = row.m_128461_("name");
            rec.credits = row.m_128451_("credits");
            rec.keptCredits = row.m_128451_("keptCredits");
            data.players.put(row.m_128342_("id"), rec);
        }

        ListTag hallTag = tag.m_128437_("hall", 10);
        for (int i = 0; i < hallTag.size(); i++) {
            CompoundTag row = hallTag.m_128728_(i);
            // The saved order, newest first, is kept as is. The HALL_SIZE trim is not applied
            // again at load time.
            data.hall.add(new Victory(row.m_128461_("team"), row.m_128461_("members"),
                    row.m_128454_("time"), row.m_128451_("seconds")));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag teamsTag = new ListTag();
        for (Map.Entry<UUID, TeamRecord> e : teams.entrySet()) {
            TeamRecord rec = e.getValue();
            CompoundTag row = new CompoundTag();
            row.m_128362_("id", e.getKey());
            row.m_128405_("maxMembers", rec.maxMembers);
            row.m_128405_("calibratedTier", rec.calibratedTier);
            // A null name is written as "?" so the string tag never gets a null value.
            row.m_128359_("name", rec.name == null ? "?" : rec.name);
            row.m_128405_("dissonanceKills", rec.dissonanceKills);
            row.m_128356_("firstDissonanceKill", rec.firstDissonanceKill);
            if (rec.beaconDimension != null && rec.beaconPos != null) {
                row.m_128359_("beaconDim", rec.beaconDimension.m_135782_().toString());
                row.m_128356_("beaconPos", rec.beaconPos.m_121878_());
            }
            teamsTag.add(row);
        }
        tag.m_128365_("teams", teamsTag);

        ListTag playersTag = new ListTag();
        for (Map.Entry<UUID, PlayerRecord> e : players.entrySet()) {
            CompoundTag row = new CompoundTag();
            row.m_128362_("id", e.getKey());
            row.m_128359_("class", e.getValue().classId);
            row.m_128405_("attunement", e.getValue().attunement);
            row.m_128359_("name", e.getValue().name);
            row.m_128405_("credits", e.getValue().credits);
            row.m_128405_("keptCredits", e.getValue().keptCredits);
            playersTag.add(row);
        }
        tag.m_128365_("players", playersTag);

        ListTag hallTag = new ListTag();
        for (Victory v : hall) {
            CompoundTag row = new CompoundTag();
            row.m_128359_("team", v.team() == null ? "?" : v.team());
            row.m_128359_("members", v.members() == null ? "" : v.members());
            row.m_128356_("time", v.time());
            row.m_128405_("seconds", v.seconds());
            hallTag.add(row);
        }
        tag.m_128365_("hall", hallTag);
        return tag;
    }
}
