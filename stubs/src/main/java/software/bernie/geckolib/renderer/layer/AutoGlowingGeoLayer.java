// Stand-in for GeckoLib's AutoGlowingGeoLayer: the emissive pass whose mask is the texture's "_glowmask" sibling.
package software.bernie.geckolib.renderer.layer;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class AutoGlowingGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    public AutoGlowingGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    /** The glow mask texture: {@code textures/x.png} becomes {@code textures/x_glowmask.png}. */
    public ResourceLocation getGlowmaskTexture(T animatable) {
        ResourceLocation texture = getTextureResource(animatable);
        String path = texture.m_135815_();
        int dot = path.lastIndexOf('.');
        String masked = dot < 0 ? path + "_glowmask" : path.substring(0, dot) + "_glowmask" + path.substring(dot);
        return new ResourceLocation(texture.m_135827_(), masked);
    }
}
