// Stand-in: dev.ftb.mods.ftbchunks.api.ChunkTeamData (to be filled).
package dev.ftb.mods.ftbchunks.api;

public class ChunkTeamData {
}
