// Stand-in: dev.ftb.mods.ftbteams.api.FTBTeamsAPI (to be filled).
package dev.ftb.mods.ftbteams.api;

public class FTBTeamsAPI {
}
