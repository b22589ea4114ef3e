// Stand-in for FTB Quests' API entry: the quest file of a side.
package dev.ftb.mods.ftbquests.api;

import dev.ftb.mods.ftbquests.data.QuestFiles;
import dev.ftb.mods.ftbquests.quest.BaseQuestFile;

public final class FTBQuestsAPI {

    private static final API INSTANCE = new API() {
        @Override
        public BaseQuestFile getQuestFile(boolean isClient) {
            // Client and server share one JVM and one quest book here.
            return QuestFiles.server();
        }
    };

    private FTBQuestsAPI() {
    }

    public static API api() {
        return INSTANCE;
    }

    public interface API {

        /** The quest file of the side; null before quests are loaded. */
        BaseQuestFile getQuestFile(boolean isClient);
    }
}
