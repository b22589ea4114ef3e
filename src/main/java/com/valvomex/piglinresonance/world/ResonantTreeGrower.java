/*
 * Sapling grower that ignores both the random source and the flowers flag and always returns one
 * configured-feature key. The tree's shape comes entirely from whatever feature data is registered
 * under that key.
 */
package com.valvomex.piglinresonance.world;

import com.valvomex.piglinresonance.PiglinResonance;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

import org.jetbrains.annotations.Nullable;

/** Always grows the Resonant Tree configured feature. */
public class ResonantTreeGrower extends AbstractTreeGrower {
    /**
     * Key in the configured-feature registry, built from the mod's own namespace.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> TREE = ResourceKey.m_135785_(
            Registries.f_256911_, PiglinResonance.id("resonant_tree"));

    @Nullable
    @Override
    protected ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean hasFlowers) {
        return TREE;
    }
}
