// Stand-in for FTB Chunks' ChunkTeamData: one team's claims and the claiming of new chunks.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.Team;

import net.minecraft.commands.CommandSourceStack;

public interface ChunkTeamData {

    Team getTeam();

    /** Claims the chunk for the team; with {@code checkOnly} it only says whether the claim would succeed. */
    ClaimResult claim(CommandSourceStack source, ChunkDimPos pos, boolean checkOnly);
}
