// Stand-in: net.minecraft.world.level.levelgen.feature.FeaturePlaceContext (to be filled).
package net.minecraft.world.level.levelgen.feature;

public class FeaturePlaceContext {
}
