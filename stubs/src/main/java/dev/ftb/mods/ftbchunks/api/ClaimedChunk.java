// Stand-in for FTB Chunks' ClaimedChunk: one claimed chunk and the team data that owns it.
package dev.ftb.mods.ftbchunks.api;

public interface ClaimedChunk {

    ChunkTeamData getTeamData();
}
