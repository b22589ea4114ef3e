// Stand-in: net.minecraft.world.level.WorldGenLevel (to be filled).
package net.minecraft.world.level;

public class WorldGenLevel {
}
