// Stand-in: vazkii.patchouli.api.PatchouliAPI (to be filled).
package vazkii.patchouli.api;

public class PatchouliAPI {
}
