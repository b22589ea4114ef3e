// Stand-in for GeckoLib's GeoRenderer: a renderer with a GeoModel and render layers.
package software.bernie.geckolib.renderer;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public interface GeoRenderer<T extends GeoAnimatable> {
}
