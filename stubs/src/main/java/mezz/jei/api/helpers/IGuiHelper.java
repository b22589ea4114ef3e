// Stand-in: mezz.jei.api.helpers.IGuiHelper (to be filled).
package mezz.jei.api.helpers;

public class IGuiHelper {
}
