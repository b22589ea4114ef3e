// Stand-in: software.bernie.geckolib.core.animation.RawAnimation (to be filled).
package software.bernie.geckolib.core.animation;

public class RawAnimation {
}
