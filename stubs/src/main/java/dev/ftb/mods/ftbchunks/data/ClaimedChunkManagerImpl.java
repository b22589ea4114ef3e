// Stand-in for FTB Chunks' manager: the claims of one running server, each owned by an FTB team's data.
package dev.ftb.mods.ftbchunks.data;

import dev.ftb.mods.ftbchunks.api.ChunkTeamData;
import dev.ftb.mods.ftbchunks.api.ClaimResult;
import dev.ftb.mods.ftbchunks.api.ClaimedChunk;
import dev.ftb.mods.ftbchunks.api.ClaimedChunkManager;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.Team;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;

/**
 * Made when the server starts and dropped when it stops (see {@code FTBChunks}). A team may hold
 * {@link #MAX_PLAYER_TEAM_CLAIMS} chunks unless it has no player members (a server team).
 */
public final class ClaimedChunkManagerImpl implements ClaimedChunkManager {

    /** Claim limit of a team with player members. */
    public static final int MAX_PLAYER_TEAM_CLAIMS = 500;

    private static volatile ClaimedChunkManagerImpl current;

    private final Map<ChunkDimPos, Claim> claims = new HashMap<>();
    private final Map<UUID, TeamData> teamData = new HashMap<>();

    private ClaimedChunkManagerImpl() {
    }

    /** The manager of the running server, or null. */
    public static ClaimedChunkManagerImpl current() {
        return current;
    }

    public static void load() {
        current = new ClaimedChunkManagerImpl();
    }

    public static void unload() {
        current = null;
    }

    @Override
    public synchronized ChunkTeamData getOrCreateData(Team team) {
        return teamData.computeIfAbsent(team.getId(), id -> new TeamData(team));
    }

    @Override
    public synchronized ClaimedChunk getChunk(ChunkDimPos pos) {
        return claims.get(pos);
    }

    private record Claim(ChunkDimPos pos, TeamData owner) implements ClaimedChunk {

        @Override
        public ChunkTeamData getTeamData() {
            return owner;
        }
    }

    private final class TeamData implements ChunkTeamData {

        private final Team team;
        private int claimed;

        TeamData(Team team) {
            this.team = team;
        }

        @Override
        public Team getTeam() {
            return team;
        }

        @Override
        public ClaimResult claim(CommandSourceStack source, ChunkDimPos pos, boolean checkOnly) {
            synchronized (ClaimedChunkManagerImpl.this) {
                if (claims.containsKey(pos)) {
                    return ClaimOutcome.ALREADY_CLAIMED;
                }
                if (!team.getMembers().isEmpty() && claimed >= MAX_PLAYER_TEAM_CLAIMS) {
                    return ClaimOutcome.NOT_ENOUGH_POWER;
                }
                if (!checkOnly) {
                    claims.put(pos, new Claim(pos, this));
                    claimed++;
                }
                return ClaimOutcome.SUCCESS;
            }
        }
    }
}
