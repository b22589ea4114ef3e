// Stand-in for GeckoLib's GeoEntity: an animatable entity; its clock is the entity's tick count and triggers go straight to its controllers.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
    /**
     * Starts a triggerable animation. GeckoLib sends it from the server to the watching clients; in
     * this one-JVM stand-in the controller is reached directly.
     */
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(0L).tryTriggerAnimation(controllerName, animName);
    }
}
