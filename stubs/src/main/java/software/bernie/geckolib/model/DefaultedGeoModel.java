// Stand-in for GeckoLib's DefaultedGeoModel: derives the geo, texture and animation paths from one asset id.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/**
 * For an id {@code ns:name} and subtype {@code entity}: {@code ns:geo/entity/name.geo.json},
 * {@code ns:textures/entity/name.png} and {@code ns:animations/entity/name.animation.json}.
 */
public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation modelPath;
    private final ResourceLocation texturePath;
    private final ResourceLocation animationsPath;

    protected DefaultedGeoModel(ResourceLocation assetSubpath) {
        String ns = assetSubpath.m_135827_();
        String path = assetSubpath.m_135815_();
        this.modelPath = new ResourceLocation(ns, "geo/" + subtype() + "/" + path + ".geo.json");
        this.texturePath = new ResourceLocation(ns, "textures/" + subtype() + "/" + path + ".png");
        this.animationsPath = new ResourceLocation(ns, "animations/" + subtype() + "/" + path + ".animation.json");
    }

    /** The folder name under geo/, textures/ and animations/ ("entity", "block"...). */
    protected abstract String subtype();

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return modelPath;
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return texturePath;
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return animationsPath;
    }
}
