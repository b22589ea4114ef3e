// Stand-in: mezz.jei.api.constants.VanillaTypes (to be filled).
package mezz.jei.api.constants;

public class VanillaTypes {
}
