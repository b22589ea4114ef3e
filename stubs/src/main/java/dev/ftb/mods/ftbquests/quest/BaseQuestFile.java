// Stand-in: dev.ftb.mods.ftbquests.quest.BaseQuestFile (to be filled).
package dev.ftb.mods.ftbquests.quest;

public class BaseQuestFile {
}
