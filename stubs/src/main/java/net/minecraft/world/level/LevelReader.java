// Stand-in for Minecraft's LevelReader: world queries beyond blocks (chunks, heightmaps, biomes, light, sky).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    /** isClientSide */
    boolean m_5776_();

    /** registryAccess */
    RegistryAccess m_9598_();

    /** dimensionType */
    DimensionType m_6042_();

    /** getChunk */
    LevelChunk m_6325_(int chunkX, int chunkZ);

    /** hasChunk */
    boolean m_7232_(int chunkX, int chunkZ);

    /** getHeight: the first free y above the column's top block of that heightmap kind */
    int m_6924_(Heightmap.Types type, int x, int z);

    /** getHeightmapPos */
    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** getBiome */
    Holder<Biome> m_204166_(BlockPos pos);

    /** getBrightness */
    int m_45517_(LightLayer layer, BlockPos pos);

    /** canSeeSky */
    boolean m_45527_(BlockPos pos);

    /** isEmptyBlock */
    default boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }
}
