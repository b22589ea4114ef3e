// Stand-in: net.minecraft.world.level.biome.Biome (to be filled).
package net.minecraft.world.level.biome;

public class Biome {
}
