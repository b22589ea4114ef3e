// Stand-in: dev.ftb.mods.ftbteams.api.Team (to be filled).
package dev.ftb.mods.ftbteams.api;

public class Team {
}
