// Stand-in: software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache (to be filled).
package software.bernie.geckolib.core.animatable.instance;

public class AnimatableInstanceCache {
}
