// Stand-in for Minecraft's Scoreboard: keeps objectives, each holder's scores on them, and player teams.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class Scoreboard {

    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    /** Scores by holder name, then by objective. */
    private final Map<String, Map<Objective, Score>> playerScores = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    /** The team each holder (player name) belongs to. */
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public Scoreboard() {
    }

    /** getObjective: null when no objective has this name. */
    public Objective m_83477_(String name) {
        return objectives.get(name);
    }

    /** addObjective: a new objective; the name must be free. */
    public Objective m_83436_(String name, ObjectiveCriteria criteria, Component displayName,
                              ObjectiveCriteria.RenderType renderType) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("Objective name taken: " + name);
        }
        Objective objective = new Objective(this, name, criteria, displayName, renderType);
        objectives.put(name, objective);
        return objective;
    }

    /** getOrCreatePlayerScore: the holder's score on the objective, created at 0. */
    public Score m_83471_(String holder, Objective objective) {
        Map<Objective, Score> scores = playerScores.computeIfAbsent(holder, k -> new HashMap<>());
        return scores.computeIfAbsent(objective, o -> new Score(this, o, holder));
    }

    /** removeObjective: drops the objective and every score kept on it. */
    public void m_83502_(Objective objective) {
        objectives.remove(objective.m_83320_());
        playerScores.values().forEach(scores -> scores.remove(objective));
        playerScores.values().removeIf(Map::isEmpty);
    }

    /** getPlayerTeam: null when no team has this name. */
    public PlayerTeam m_83489_(String name) {
        return teams.get(name);
    }

    /** addPlayerTeam: a new empty team; the name must be free. */
    public PlayerTeam m_83492_(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("Team name taken: " + name);
        }
        PlayerTeam team = new PlayerTeam(this, name);
        teams.put(name, team);
        return team;
    }

    /** addPlayerToTeam: moves the holder into the team, leaving any team it was in. */
    public boolean m_6546_(String holder, PlayerTeam team) {
        if (!teams.containsValue(team)) {
            return false;
        }
        PlayerTeam old = teamsByPlayer.get(holder);
        if (old != null) {
            m_6519_(holder, old);
        }
        teamsByPlayer.put(holder, team);
        team.m_6809_().add(holder);
        return true;
    }

    /** removePlayerFromTeam: the holder must be in that team. */
    public void m_6519_(String holder, PlayerTeam team) {
        if (teamsByPlayer.get(holder) != team) {
            throw new IllegalStateException("Cannot take " + holder + " out of team "
                    + team.m_5758_() + ": not a member");
        }
        teamsByPlayer.remove(holder);
        team.m_6809_().remove(holder);
    }

    /** getPlayersTeam: the team of a holder (a player's scoreboard name), or null. */
    public PlayerTeam m_83500_(String holder) {
        return teamsByPlayer.get(holder);
    }
}
