// Stand-in for GeckoLib's GeoBlockEntity: an animatable block entity; its clock is the level's game time.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoBlockEntity extends GeoAnimatable {
    /** Starts a triggerable animation on the named controller (null: any controller that has it). */
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(0L).tryTriggerAnimation(controllerName, animName);
    }
}
