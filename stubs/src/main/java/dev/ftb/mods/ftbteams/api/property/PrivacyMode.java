// Stand-in for FTB Teams' PrivacyMode: who a team setting applies to.
package dev.ftb.mods.ftbteams.api.property;

public enum PrivacyMode {
    /** Team members and their allies. */
    ALLIES,
    /** Team members only. */
    PRIVATE,
    /** Everyone. */
    PUBLIC
}
