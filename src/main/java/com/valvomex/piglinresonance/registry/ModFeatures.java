/*
 * Registers two world generation features, the resonator ruin and the rift shrine, under the
 * piglinresonance namespace.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.world.ResonatorRuinFeature;
import com.valvomex.piglinresonance.world.RiftShrineFeature;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Worldgen features. */
public final class ModFeatures {
    /**
     * Suppliers run only when the feature registry fills.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "piglinresonance");

    /**
     * Both features receive the same NoneFeatureConfiguration static field, so neither takes
     * configured settings.
     */
    public static final RegistryObject<ResonatorRuinFeature> RESONATOR_RUIN =
            FEATURES.register("resonator_ruin", () -> new ResonatorRuinFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<RiftShrineFeature> RIFT_SHRINE =
            FEATURES.register("rift_shrine", () -> new RiftShrineFeature(NoneFeatureConfiguration.f_67815_));

    private ModFeatures() {
    }
}
