// Stand-in: dev.ftb.mods.ftbchunks.api.FTBChunksProperties (to be filled).
package dev.ftb.mods.ftbchunks.api;

public class FTBChunksProperties {
}
