// Stand-in for Minecraft's FeatureConfiguration: marker for a feature's settings.
package net.minecraft.world.level.levelgen.feature.configurations;

/**
 * Lacks Minecraft's NONE constant and getFeatures.
 */
public interface FeatureConfiguration {
}
