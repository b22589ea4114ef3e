// Stand-in for FTB Chunks' standard claim outcomes.
package dev.ftb.mods.ftbchunks.data;

import dev.ftb.mods.ftbchunks.api.ClaimResult;

import java.util.Locale;

public enum ClaimOutcome implements ClaimResult {
    SUCCESS,
    ALREADY_CLAIMED,
    NOT_ENOUGH_POWER;

    @Override
    public boolean isSuccess() {
        return this == SUCCESS;
    }

    @Override
    public String getResultId() {
        return name().toLowerCase(Locale.ROOT);
    }
}
