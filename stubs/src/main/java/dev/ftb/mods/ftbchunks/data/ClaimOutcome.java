// Stand-in for FTB Chunks' standard claim outcomes.
package dev.ftb.mods.ftbchunks.data;

import dev.ftb.mods.ftbchunks.api.ClaimResult;

public enum ClaimOutcome implements ClaimResult {
    SUCCESS,
    ALREADY_CLAIMED,
    NOT_ENOUGH_POWER;

    @Override
    public boolean isSuccess() {
        return this == SUCCESS;
    }
}
