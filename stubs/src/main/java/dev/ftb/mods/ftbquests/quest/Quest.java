// Stand-in for FTB Quests' Quest: one quest of the quest file.
package dev.ftb.mods.ftbquests.quest;

public class Quest extends QuestObjectBase {

    public Quest(long id) {
        super(id);
    }
}
