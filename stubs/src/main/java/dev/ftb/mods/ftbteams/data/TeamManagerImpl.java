// Stand-in for FTB Teams' manager: the teams of one running server, and each player's team.
package dev.ftb.mods.ftbteams.data;

import dev.ftb.mods.ftblibrary.icon.Color4I;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;
import dev.ftb.mods.ftbteams.api.property.TeamProperties;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Made when the server starts and dropped when it stops (see {@code FTBTeams}). Each player gets
 * a player team of their own, with the player's UUID as its id, when they log in or are first asked
 * about; server teams are made by name and have no player members.
 */
public final class TeamManagerImpl implements TeamManager {

    private static volatile TeamManagerImpl current;

    private final MinecraftServer server;
    private final Map<UUID, TeamImpl> teams = new LinkedHashMap<>();
    private final Map<UUID, TeamImpl> teamOfPlayer = new HashMap<>();

    private TeamManagerImpl(MinecraftServer server) {
        this.server = server;
    }

    /** The manager of the running server, or null. */
    public static TeamManagerImpl current() {
        return current;
    }

    public static void load(MinecraftServer server) {
        current = new TeamManagerImpl(server);
    }

    public static void unload() {
        current = null;
    }

    MinecraftServer server() {
        return server;
    }

    @Override
    public synchronized Optional<Team> getTeamForPlayer(ServerPlayer player) {
        return Optional.of(playerTeam(player));
    }

    /** The player's team, making the player's own team when they have none yet. */
    public synchronized TeamImpl playerTeam(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        TeamImpl team = teamOfPlayer.get(playerId);
        if (team == null) {
            team = new TeamImpl(this, playerId, player.m_36316_().getName(), false);
            team.addMember(playerId);
            teams.put(playerId, team);
            teamOfPlayer.put(playerId, team);
        }
        return team;
    }

    @Override
    public synchronized Optional<Team> getTeamByID(UUID teamId) {
        return Optional.ofNullable(teams.get(teamId));
    }

    @Override
    public synchronized Optional<Team> getTeamByName(String name) {
        for (TeamImpl team : teams.values()) {
            if (team.createdName().equals(name)) {
                return Optional.of(team);
            }
        }
        for (TeamImpl team : teams.values()) {
            if (team.displayName().equals(name)) {
                return Optional.of(team);
            }
        }
        return Optional.empty();
    }

    @Override
    public synchronized Team createServerTeam(CommandSourceStack source, String name, String description,
                                              Color4I color) {
        if (name == null || name.isBlank()) {
            throw new IllegalArgumentException("A team needs a name");
        }
        if (getTeamByName(name).isPresent()) {
            throw new IllegalArgumentException("A team named '" + name + "' already exists");
        }
        UUID id;
        do {
            id = UUID.randomUUID();
        } while (teams.containsKey(id));
        TeamImpl team = new TeamImpl(this, id, name, true);
        team.setProperty(TeamProperties.DISPLAY_NAME, name);
        if (description != null) {
            team.setProperty(TeamProperties.DESCRIPTION, description);
        }
        if (color != null) {
            team.setProperty(TeamProperties.COLOR, color);
        }
        teams.put(id, team);
        return team;
    }
}
