/*
 * Supplies GeckoLib with the Dissonance pylon's geometry, texture and animation locations, all
 * built once at class load from fixed paths in the mod namespace. Every pylon shares one geometry
 * and one animation file, and only the texture depends on the pylon's kind.
 */
package com.valvomex.piglinresonance.client.boss;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.boss.DissonancePylonEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/** GeckoLib model provider for the Dissonance pylon (texture by kind). */
public class PylonModel extends GeoModel<DissonancePylonEntity> {
    private static final ResourceLocation MODEL =
            PiglinResonance.id("geo/entity/dissonance_pylon.geo.json");
    private static final ResourceLocation RINGING =
            PiglinResonance.id("textures/entity/dissonance_pylon_ringing.png");
    private static final ResourceLocation MUTED =
            PiglinResonance.id("textures/entity/dissonance_pylon_muted.png");
    private static final ResourceLocation ANIMATION =
            PiglinResonance.id("animations/entity/dissonance_pylon.animation.json");

    @Override
    public ResourceLocation getModelResource(DissonancePylonEntity pylon) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(DissonancePylonEntity pylon) {
        // Any kind other than RINGING, a null kind included, gets the muted texture, because the
        // test is a single equality check against RINGING.
        return pylon.kind() == DissonancePylonEntity.Kind.RINGING ? RINGING : MUTED;
    }

    @Override
    public ResourceLocation getAnimationResource(DissonancePylonEntity pylon) {
        return ANIMATION;
    }
}
