// Stand-in: net.minecraft.world.level.levelgen.feature.Feature (to be filled).
package net.minecraft.world.level.levelgen.feature;

public class Feature {
}
