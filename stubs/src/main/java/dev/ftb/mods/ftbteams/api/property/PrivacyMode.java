// Stand-in: dev.ftb.mods.ftbteams.api.property.PrivacyMode (to be filled).
package dev.ftb.mods.ftbteams.api.property;

public class PrivacyMode {
}
