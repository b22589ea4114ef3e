// Stand-in: dev.ftb.mods.ftbquests.quest.Quest (to be filled).
package dev.ftb.mods.ftbquests.quest;

public class Quest {
}
