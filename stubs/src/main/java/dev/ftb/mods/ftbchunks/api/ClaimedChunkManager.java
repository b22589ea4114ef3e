// Stand-in: dev.ftb.mods.ftbchunks.api.ClaimedChunkManager (to be filled).
package dev.ftb.mods.ftbchunks.api;

public class ClaimedChunkManager {
}
