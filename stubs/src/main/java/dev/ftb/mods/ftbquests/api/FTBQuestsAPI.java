// Stand-in: dev.ftb.mods.ftbquests.api.FTBQuestsAPI (to be filled).
package dev.ftb.mods.ftbquests.api;

public class FTBQuestsAPI {
}
