// Stand-in for Minecraft's ChunkGenerator: handed to features; the stand-in generates no terrain.
package net.minecraft.world.level.chunk;

/**
 * Holds nothing, while Minecraft's is abstract and carries a biome source.
 */
public class ChunkGenerator {
    public ChunkGenerator() {
    }
}
