// Stand-in for FTB Quests' file holder: the server quest file while a server runs.
package dev.ftb.mods.ftbquests.data;

import dev.ftb.mods.ftbquests.quest.BaseQuestFile;

public final class QuestFiles {

    private static volatile BaseQuestFile server;

    private QuestFiles() {
    }

    /** The server quest file, or null when no server is running. */
    public static BaseQuestFile server() {
        return server;
    }

    public static void load() {
        server = new BaseQuestFile();
    }

    public static void unload() {
        server = null;
    }
}
