// Stand-in for GeckoLib's AnimatableManager: collects the object's controllers by name and routes animation triggers to them.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar(new ArrayList<>());
        animatable.registerControllers(registrar);
        for (AnimationController<?> controller : registrar.controllers()) {
            addController((AnimationController<T>) controller);
        }
    }

    public void addController(AnimationController<T> controller) {
        controllers.put(controller.getName(), controller);
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return Collections.unmodifiableMap(controllers);
    }

    /**
     * Starts a triggerable animation on the named controller, or on every controller that knows the
     * animation when the name is null.
     */
    public void tryTriggerAnimation(String controllerName, String animName) {
        if (controllerName == null) {
            // Every controller that has the animation starts it here; GeckoLib stops at the first
            // that does.
            for (AnimationController<T> controller : controllers.values()) {
                controller.tryTriggerAnimation(animName);
            }
            return;
        }
        AnimationController<T> controller = controllers.get(controllerName);
        if (controller != null) {
            controller.tryTriggerAnimation(animName);
        }
    }

    /** Collects controllers while an animatable registers them. */
    public record ControllerRegistrar(List<AnimationController<? extends GeoAnimatable>> controllers) {
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            Collections.addAll(this.controllers, controllers);
            return this;
        }
    }
}
