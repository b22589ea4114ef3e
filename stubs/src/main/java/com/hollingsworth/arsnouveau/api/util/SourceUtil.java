// Stand-in for Ars Nouveau's SourceUtil: finds the source tiles holding Source near a position in a level.
package com.hollingsworth.arsnouveau.api.util;

import com.hollingsworth.arsnouveau.api.source.ISourceTile;
import com.hollingsworth.arsnouveau.api.source.ISpecialSourceProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class SourceUtil {

    private SourceUtil() {
    }

    /**
     * Every block entity within {@code range} blocks of {@code pos} on each axis that is a source
     * tile with Source in it, nearest first.
     */
    public static List<ISpecialSourceProvider> canTakeSource(BlockPos pos, Level level, int range) {
        List<Found> found = new ArrayList<>();
        for (int dx = -range; dx <= range; dx++) {
            for (int dy = -range; dy <= range; dy++) {
                for (int dz = -range; dz <= range; dz++) {
                    BlockPos at = pos.m_7918_(dx, dy, dz);
                    BlockEntity entity = level.m_7702_(at);
                    if (entity instanceof ISourceTile tile && tile.getSource() > 0) {
                        found.add(new Found(level, at, entity, tile, dx * dx + dy * dy + dz * dz));
                    }
                }
            }
        }
        found.sort(Comparator.comparingInt(Found::distanceSq));
        return new ArrayList<>(found);
    }

    private record Found(Level level, BlockPos pos, BlockEntity entity, ISourceTile tile, int distanceSq)
            implements ISpecialSourceProvider {

        @Override
        public ISourceTile getSource() {
            return tile;
        }

        @Override
        public boolean isValid() {
            return level.m_7702_(pos) == entity;
        }
    }
}
