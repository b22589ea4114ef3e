// Stand-in for FTB Chunks' ClaimedChunkManager: all chunk claims of the server, by chunk and by team.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.Team;

public interface ClaimedChunkManager {

    /** The team's claim data, made on first use. */
    ChunkTeamData getOrCreateData(Team team);

    /** The claim on this chunk, or null when it is unclaimed. */
    ClaimedChunk getChunk(ChunkDimPos pos);
}
