// Stand-in for FTB Chunks' ClaimResult: the outcome of a claim attempt.
package dev.ftb.mods.ftbchunks.api;

public interface ClaimResult {

    boolean isSuccess();
}
