/*
 * Supplies GeckoLib with the Dissonance boss's geometry, texture and animation locations, all
 * built once at class load from fixed paths in the mod namespace. Geometry and animation are
 * shared by every instance; only the texture is chosen per call.
 */
package com.valvomex.piglinresonance.client.boss;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.boss.DissonanceEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model provider for the Dissonance boss. The texture switches to the
 * enraged variant while the boss is enraged.
 */
public class DissonanceModel extends GeoModel<DissonanceEntity> {
    private static final ResourceLocation MODEL =
            PiglinResonance.id("geo/entity/dissonance.geo.json");
    private static final ResourceLocation TEXTURE =
            PiglinResonance.id("textures/entity/dissonance.png");
    private static final ResourceLocation ENRAGED =
            PiglinResonance.id("textures/entity/dissonance_enraged.png");
    private static final ResourceLocation ANIMATION =
            PiglinResonance.id("animations/entity/dissonance.animation.json");

    @Override
    public ResourceLocation getModelResource(DissonanceEntity dissonance) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(DissonanceEntity dissonance) {
        // The entity's enraged flag is read on every texture lookup, so the skin changes as soon
        // as that flag does.
        return dissonance.isEnraged() ? ENRAGED : TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(DissonanceEntity dissonance) {
        return ANIMATION;
    }
}
