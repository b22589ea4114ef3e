// Stand-in: software.bernie.geckolib.util.GeckoLibUtil (to be filled).
package software.bernie.geckolib.util;

public class GeckoLibUtil {
}
