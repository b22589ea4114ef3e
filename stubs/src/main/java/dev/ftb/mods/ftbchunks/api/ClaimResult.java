// Stand-in: dev.ftb.mods.ftbchunks.api.ClaimResult (to be filled).
package dev.ftb.mods.ftbchunks.api;

public class ClaimResult {
}
