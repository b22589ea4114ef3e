// Stand-in for GeckoLib's GeoAnimatable: an object with animation controllers and an instance cache.
package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoAnimatable {
    /** Adds this object's animation controllers. */
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    /** The cache holding this object's animation managers. */
    AnimatableInstanceCache getAnimatableInstanceCache();
}
