/*
 * Draws the pylon through GeckoLib with PylonModel and an auto-glowing layer, and sets a 0.6
 * shadow radius. The death rotation is fixed at zero, so a dying pylon is not tipped over.
 */
package com.valvomex.piglinresonance.client.boss;

import com.valvomex.piglinresonance.boss.DissonancePylonEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/** Renders the Dissonance pylon with its glow layer. */
public class PylonRenderer extends GeoEntityRenderer<DissonancePylonEntity> {
    public PylonRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new PylonModel());
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
        this.f_114477_ = 0.6f; // smaller shadow than the boss's
    }

    @Override
    protected float getDeathMaxRotation(DissonancePylonEntity entity) {
        return 0f;
    }
}
