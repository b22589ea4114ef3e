// Stand-in: dev.ftb.mods.ftbquests.quest.TeamData (to be filled).
package dev.ftb.mods.ftbquests.quest;

public class TeamData {
}
