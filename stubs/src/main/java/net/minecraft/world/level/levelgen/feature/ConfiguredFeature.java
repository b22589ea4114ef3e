// Stand-in: net.minecraft.world.level.levelgen.feature.ConfiguredFeature (to be filled).
package net.minecraft.world.level.levelgen.feature;

public class ConfiguredFeature {
}
