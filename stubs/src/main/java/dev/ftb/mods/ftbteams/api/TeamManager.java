// Stand-in: dev.ftb.mods.ftbteams.api.TeamManager (to be filled).
package dev.ftb.mods.ftbteams.api;

public class TeamManager {
}
