// Stand-in: net.minecraft.world.level.levelgen.Heightmap (to be filled).
package net.minecraft.world.level.levelgen;

public class Heightmap {
}
