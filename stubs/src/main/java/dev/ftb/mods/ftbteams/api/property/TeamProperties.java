// Stand-in: dev.ftb.mods.ftbteams.api.property.TeamProperties (to be filled).
package dev.ftb.mods.ftbteams.api.property;

public class TeamProperties {
}
