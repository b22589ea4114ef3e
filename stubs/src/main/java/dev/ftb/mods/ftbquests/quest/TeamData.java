// Stand-in for FTB Quests' TeamData: one team's quest progress (the completed quests).
package dev.ftb.mods.ftbquests.quest;

import dev.ftb.mods.ftbquests.data.QuestFiles;
import dev.ftb.mods.ftbteams.data.TeamManagerImpl;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Progress belongs to the player's FTB team, or to the player alone when FTB Teams has no manager. */
public class TeamData {

    private final UUID teamId;
    private final Set<Long> completed = new HashSet<>();

    TeamData(UUID teamId) {
        this.teamId = teamId;
    }

    /** The progress of the player's team in the server quest file; null before quests are loaded. */
    public static TeamData get(Player player) {
        BaseQuestFile file = QuestFiles.server();
        if (file == null || player == null) {
            return null;
        }
        UUID teamId = player.m_20148_();
        TeamManagerImpl teams = TeamManagerImpl.current();
        if (teams != null && player instanceof ServerPlayer serverPlayer) {
            teamId = teams.playerTeam(serverPlayer).getId();
        }
        return file.getOrCreateTeamData(teamId);
    }

    public boolean isCompleted(QuestObjectBase object) {
        return completed.contains(object.id);
    }

    @Override
    public String toString() {
        return "quest progress of " + teamId;
    }
}
