// Stand-in: dev.ftb.mods.ftbquests.quest.QuestObjectBase (to be filled).
package dev.ftb.mods.ftbquests.quest;

public class QuestObjectBase {
}
