// Stand-in for GeckoLib's GeoRenderLayer: an extra pass attached to a GeoRenderer.
package software.bernie.geckolib.renderer.layer;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

public abstract class GeoRenderLayer<T extends GeoAnimatable> {
    protected final GeoRenderer<T> renderer;

    protected GeoRenderLayer(GeoRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public GeoRenderer<T> getRenderer() {
        return renderer;
    }

    public GeoModel<T> getGeoModel() {
        return renderer.getGeoModel();
    }

    protected ResourceLocation getTextureResource(T animatable) {
        return renderer.getGeoModel().getTextureResource(animatable);
    }
}
