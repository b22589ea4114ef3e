// Stand-in for Minecraft's WorldGenLevel: the level view features place into (the server level itself here).
package net.minecraft.world.level;

/**
 * Adds nothing here; Minecraft's WorldGenLevel declares getSeed.
 */
public interface WorldGenLevel extends LevelAccessor {
}
