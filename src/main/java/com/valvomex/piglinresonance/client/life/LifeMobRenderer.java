package com.valvomex.piglinresonance.client.life;

import com.valvomex.piglinresonance.PiglinResonance;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * Shared GeckoLib renderer for the Life-tier mobs. Model, texture and
 * animation resolve from the conventional resource paths
 * ({@code geo/entity/<name>.geo.json}, …), with a glow layer and a
 * per-species model scale and shadow size. Translucent species render with an
 * entity-translucent render type.
 */
public class LifeMobRenderer<T extends LivingEntity & GeoAnimatable> extends GeoEntityRenderer<T> {
    private final boolean translucent;

    public LifeMobRenderer(EntityRendererProvider.Context ctx, String name, float scale, float shadow,
            boolean translucent) {
        // The id resolves the conventional geo, texture and animation paths, so name must match
        // the resource file names exactly.
        super(ctx, new DefaultedEntityGeoModel<>(PiglinResonance.id(name)));
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
        withScale(scale);
        // Shadow radius in blocks, set per species by the caller.
        this.f_114477_ = shadow;
        this.translucent = translucent;
    }

    @Override
    public RenderType getRenderType(T animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource,
            float partialTick) {
        // Translucent species use an entity-translucent type so texture alpha blends; all others
        // keep the default render type.
        return translucent ? RenderType.m_110473_(texture) : super.getRenderType(animatable, texture, bufferSource, partialTick);
    }
}
