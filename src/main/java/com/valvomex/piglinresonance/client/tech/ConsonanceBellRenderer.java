/*
 * Draws the Consonance Bell block entity with a GeckoLib model and an auto-glowing layer. Geometry
 * and animation come from the default paths for the consonance_bell id. Only the texture varies:
 * each render reads the block entity's current Tuned kind and picks a texture location built in
 * advance.
 */
package com.valvomex.piglinresonance.client.tech;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.tech.ConsonanceBellBlockEntity;
import com.valvomex.piglinresonance.tech.TunedKind;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedBlockGeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * Renders the Consonance Bell's GeckoLib model, picking its texture from the
 * bell's current Tuned kind each frame, or an empty texture when it has none.
 */
public class ConsonanceBellRenderer extends GeoBlockRenderer<ConsonanceBellBlockEntity> {
    public ConsonanceBellRenderer(BlockEntityRendererProvider.Context ctx) {
        super(new Model());
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }

    private static final class Model extends DefaultedBlockGeoModel<ConsonanceBellBlockEntity> {
        private static final ResourceLocation EMPTY = texture("empty");
        private static final Map<TunedKind, ResourceLocation> BY_KIND;

        static {
            // Builds one texture path per TunedKind from its key at class load. For example, key
            // "x" maps to textures/block/consonance_bell_x.png.
            Map<TunedKind, ResourceLocation> map = new EnumMap<>(TunedKind.class);
            for (TunedKind k : TunedKind.values()) map.put(k, texture(k.key));
            BY_KIND = map;
        }

        Model() {
            super(PiglinResonance.id("consonance_bell"));
        }

        private static ResourceLocation texture(String suffix) {
            return PiglinResonance.id("textures/block/consonance_bell_" + suffix + ".png");
        }

        @Override
        public ResourceLocation getTextureResource(ConsonanceBellBlockEntity bell) {
            TunedKind kind = bell.kind();
            // A null kind selects the empty texture. Because the map holds every enum value, any
            // non-null kind finds an entry.
            return kind == null ? EMPTY : BY_KIND.get(kind);
        }
    }
}
