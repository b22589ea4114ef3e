// Stand-in: vazkii.patchouli.api.IMultiblock (to be filled).
package vazkii.patchouli.api;

public class IMultiblock {
}
