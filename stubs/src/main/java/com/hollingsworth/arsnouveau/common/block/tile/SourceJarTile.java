// Stand-in for Ars Nouveau's SourceJarTile: a Source Jar's block entity, holding up to 10000 Source, saved with the block.
package com.hollingsworth.arsnouveau.common.block.tile;

import com.hollingsworth.arsnouveau.ArsNouveau;
import com.hollingsworth.arsnouveau.api.source.ISourceTile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SourceJarTile extends BlockEntity implements ISourceTile {
    /** How much Source one jar holds. */
    public static final int CAPACITY = 10000;

    private int source;

    public SourceJarTile(BlockPos pos, BlockState state) {
        super(ArsNouveau.SOURCE_JAR_TILE.get(), pos, state);
    }

    @Override
    public int getSource() {
        return source;
    }

    @Override
    public int getMaxSource() {
        return CAPACITY;
    }

    @Override
    public int setSource(int source) {
        this.source = Math.max(0, Math.min(CAPACITY, source));
        m_6596_();
        return this.source;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("source", source);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        source = tag.m_128451_("source");
    }
}
