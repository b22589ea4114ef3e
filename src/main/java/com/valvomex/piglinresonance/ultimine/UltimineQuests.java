package com.valvomex.piglinresonance.ultimine;

import com.valvomex.piglinresonance.RiftConfig;

import dev.ftb.mods.ftbquests.api.FTBQuestsAPI;
import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;
import dev.ftb.mods.ftbquests.quest.TeamData;

import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;

/**
 * The Ultimine era from quests: the i-th hex quest id in {@code ULTIMINE_QUEST_IDS} gives era i+1
 * once that quest is completed. Empty, malformed or unknown ids are skipped.
 */
final class UltimineQuests {

    private UltimineQuests() {}

    /** Era stage earned from quest progress; 0 if nothing was counted out. */
    static int eraFromQuests(ServerPlayer player) {
        // Server-side quest file; null before quests are loaded.
        BaseQuestFile file = FTBQuestsAPI.api().getQuestFile(false);
        if (file == null) return 0;

        TeamData data = TeamData.get(player);
        if (data == null) return 0;

        List<? extends String> ids = RiftConfig.ULTIMINE_QUEST_IDS.get();

        // The last completed quest in the list wins; earlier ones need not be completed.
        int best = 0;
        // Only the first 6 ids count, so the quest era is at most 6 whatever the list length.
        for (int i = 0; i < ids.size() && i < 6; i++) {
            String raw = ids.get(i);
            if (raw == null || raw.isEmpty()) continue;

            Optional<Long> parsed = QuestObjectBase.parseHexId(raw);
            if (parsed.isEmpty()) continue;

            Quest quest = file.getQuest(parsed.get());
            if (quest != null && data.isCompleted(quest)) {
                // Later completed entries overwrite earlier ones; if only the third quest is done,
                // the era is 3.
                best = i + 1;
            }
        }
        return best;
    }
}
