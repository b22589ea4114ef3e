// Stand-in: net.minecraft.world.level.chunk.LevelChunk (to be filled).
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
