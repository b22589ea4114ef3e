// Stand-in: software.bernie.geckolib.core.animation.AnimationController (to be filled).
package software.bernie.geckolib.core.animation;

public class AnimationController {
}
