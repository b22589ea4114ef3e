// Stand-in: net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration (to be filled).
package net.minecraft.world.level.levelgen.feature.configurations;

public class NoneFeatureConfiguration {
}
