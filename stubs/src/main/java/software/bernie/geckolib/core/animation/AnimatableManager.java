// Stand-in: software.bernie.geckolib.core.animation.AnimatableManager (to be filled).
package software.bernie.geckolib.core.animation;

public class AnimatableManager {
}
