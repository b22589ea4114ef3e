// Stand-in for Minecraft's LevelChunk: one 16x16 column's block states and block entities (sparse maps).
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

/**
 * Plain storage: air is not stored, states are keyed by packed position. The callbacks that go with
 * a block change (onRemove, onPlace, block entity creation, neighbour updates) live in {@link Level}.
 */
public class LevelChunk implements BlockGetter {
    private final Level level;
    private final ChunkPos pos;
    private final Map<Long, BlockState> states = new HashMap<>();
    /** Non-air block count per section (y >> 4); sorted so the top section comes last. */
    private final TreeMap<Integer, Integer> sectionCounts = new TreeMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    /** Light emission of the blocks that give light, by packed position. */
    private final Map<Long, Integer> emitters = new HashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    /** getPos */
    public ChunkPos m_7697_() {
        return pos;
    }

    @Override
    public BlockState m_8055_(BlockPos at) {
        BlockState s = states.get(at.m_121878_());
        return s != null ? s : Blocks.f_50016_.m_49966_();
    }

    @Override
    public FluidState m_6425_(BlockPos at) {
        return m_8055_(at).m_60819_();
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos at) {
        return blockEntities.get(at);
    }

    /** getBlockEntities: the live map of this chunk's block entities */
    public Map<BlockPos, BlockEntity> m_62954_() {
        return blockEntities;
    }

    /**
     * setBlockState: stores the state and returns the previous one (the stand-in's chunk does no
     * callbacks; {@link Level#m_7731_} does them).
     */
    public BlockState m_6978_(BlockPos at, BlockState state, boolean moving) {
        long key = at.m_121878_();
        // This stub returns the old state even when it is unchanged, and air when nothing was
        // stored, while Minecraft returns null for an unchanged state.
        BlockState old = state.m_60795_() ? states.remove(key) : states.put(key, state);
        int light = state.m_60795_() ? 0 : state.m_60791_();
        if (light > 0) emitters.put(key, light);
        else emitters.remove(key);
        int section = at.m_123342_() >> 4;
        boolean wasAir = old == null;
        if (wasAir != state.m_60795_()) {
            sectionCounts.merge(section, wasAir ? 1 : -1, Integer::sum);
            if (sectionCounts.get(section) <= 0) sectionCounts.remove(section);
        }
        return old != null ? old : Blocks.f_50016_.m_49966_();
    }

    /** setBlockEntity: puts the block entity at its own position, marking a replaced one removed */
    public void m_142169_(BlockEntity be) {
        BlockPos at = be.m_58899_().m_7949_();
        // This stub stores the entity whatever block is there, while Minecraft keeps it only if
        // that block has a block entity, and sets its level.
        BlockEntity old = blockEntities.put(at, be);
        if (old != null && old != be) old.m_7651_();
    }

    /** removeBlockEntity */
    public void m_8114_(BlockPos at) {
        BlockEntity old = blockEntities.remove(at);
        if (old != null) old.m_7651_();
    }

    /** getHeight: y of the top block this heightmap counts in the column (local or world x/z), or below the floor */
    public int m_5885_(Heightmap.Types type, int x, int z) {
        int wx = pos.m_45604_() + (x & 15), wz = pos.m_45605_() + (z & 15);
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        for (int section : sectionCounts.descendingKeySet()) {
            for (int y = (section << 4) + 15; y >= section << 4; y--) {
                BlockState s = states.get(at.m_122178_(wx, y, wz).m_121878_());
                if (s != null && type.m_64299_().test(s)) return y;
            }
        }
        return m_141937_() - 1;
    }

    /** The strongest block light this chunk's blocks cast on pos: emission less one per block of distance, no shadows. */
    public int brightestNear(BlockPos pos) {
        int best = 0;
        for (Map.Entry<Long, Integer> e : emitters.entrySet()) {
            long k = e.getKey();
            int d = Math.abs(BlockPos.m_121983_(k) - pos.m_123341_()) + Math.abs(BlockPos.m_122008_(k) - pos.m_123342_())
                    + Math.abs(BlockPos.m_122015_(k) - pos.m_123343_());
            best = Math.max(best, e.getValue() - d);
        }
        return best;
    }

    /** The section indices (y >> 4) that hold at least one non-air block. */
    public int[] nonEmptySections() {
        return sectionCounts.keySet().stream().mapToInt(Integer::intValue).toArray();
    }

    @Override
    public int m_141937_() {
        return level.m_141937_();
    }

    @Override
    public int m_151558_() {
        return level.m_151558_();
    }
}
