// Stand-in: dev.ftb.mods.ftbchunks.api.FTBChunksAPI (to be filled).
package dev.ftb.mods.ftbchunks.api;

public class FTBChunksAPI {
}
