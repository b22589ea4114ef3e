package com.valvomex.piglinresonance.client.boss;

import com.valvomex.piglinresonance.boss.DissonanceEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/** Renders the Dissonance boss with its glow layer. */
public class DissonanceRenderer extends GeoEntityRenderer<DissonanceEntity> {
    /** Model-unit to block scale applied to the whole render. */
    private static final float SCALE = 1.3f;

    public DissonanceRenderer(EntityRendererProvider.Context ctx) {
        // The glow layer is added after the model is set, since it reads that model's textures.
        super(ctx, new DissonanceModel());
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
        withScale(SCALE);
        this.f_114477_ = 1.6f; // shadow radius
    }

    @Override
    protected float getDeathMaxRotation(DissonanceEntity entity) {
        // Zero keeps the model upright while the death animation plays instead of tipping it over.
        return 0f; // no death roll
    }
}
