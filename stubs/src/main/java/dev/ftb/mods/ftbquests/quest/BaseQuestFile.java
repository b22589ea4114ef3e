// Stand-in for FTB Quests' BaseQuestFile: the quests of a side (server or client) by id, and each team's progress.
package dev.ftb.mods.ftbquests.quest;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * No quest book is read by the stand-in, so a loaded file starts without quests; lookups of
 * unknown ids give null as they would for a quest that is not in the book.
 */
public class BaseQuestFile {

    private final Map<Long, Quest> quests = new LinkedHashMap<>();
    private final Map<UUID, TeamData> teamData = new HashMap<>();

    /** The quest with this id, or null. */
    public Quest getQuest(long id) {
        return quests.get(id);
    }

    synchronized TeamData getOrCreateTeamData(UUID teamId) {
        return teamData.computeIfAbsent(teamId, TeamData::new);
    }
}
