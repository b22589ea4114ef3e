// Stand-in for FTB Teams' TeamManager: finds and creates the teams of the running server.
package dev.ftb.mods.ftbteams.api;

import dev.ftb.mods.ftblibrary.icon.Color4I;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public interface TeamManager {

    /** The team the player belongs to (the player's own team until they join another). */
    Optional<Team> getTeamForPlayer(ServerPlayer player);

    Optional<Team> getTeamByID(UUID teamId);

    /** The team created under this name, or whose display name this is. */
    Optional<Team> getTeamByName(String name);

    /** A new server-owned team (no player members); the name must be unused. */
    Team createServerTeam(CommandSourceStack source, String name, String description, Color4I color);
}
