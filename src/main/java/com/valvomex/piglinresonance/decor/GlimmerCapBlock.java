/*
 * A small bush-type mushroom that can grow into a huge feature and occasionally gives off
 * particles. The growth hook looks up the configured feature under HUGE in the level's registry,
 * clears its own cell, tries to place the feature, and puts the original state back if placement
 * reports failure. If the key is not registered, the hook does nothing at all. One override
 * answers true for every state, and another lets an attempt through with probability 0.4.
 */
package com.valvomex.piglinresonance.decor;

import com.valvomex.piglinresonance.PiglinResonance;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Светлячковый гриб: бонмил может вырастить из него огромный гриб.
 * Ящик 4..12 / 0..8.
 */
public class GlimmerCapBlock extends BushBlock implements BonemealableBlock {

    /**
     * Registry key of the huge mushroom feature. It must exist in the configured-feature registry,
     * or growth quietly does nothing.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> HUGE =
            ResourceKey.m_135785_(Registries.f_256911_, PiglinResonance.id("huge_glimmer_cap"));

    /**
     * Box in pixel units, 4 to 12 on both horizontal axes and 0 to 8 high, so it is centred and
     * half a block tall.
     */
    private static final VoxelShape SHAPE = m_49796_(4.0, 0.0, 4.0, 12.0, 8.0, 12.0);

    public GlimmerCapBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        // The cap may stand only on a block that passes the state's face test toward Direction.UP.
        return state.m_60783_(level, pos, Direction.UP);
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean clientSide) {
        return true;
    }

    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // A random float in [0, 1) below 0.4, so roughly two attempts in five go through.
        return random.m_188501_() < 0.4F;
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        level.m_9598_().m_175515_(Registries.f_256911_).m_203636_(HUGE).ifPresent(feature -> {
            // The cap's cell is emptied before placement so the feature's own blocks can occupy
            // it.
            level.m_7471_(pos, false);
            // не выросло — возвращаем гриб на место
            if (!feature.m_203334_().m_224953_(level, level.m_7726_().m_8481_(), random, pos)) {
                // Flag 3 both notifies neighbours and sends the restored block to clients.
                level.m_7731_(pos, state, 3);
            }
        });
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // About one call in twelve shows a particle. It is placed within the middle 0.4 of the
        // block on x and z (e.g. x+0.3 to x+0.7) at half height, drifting upward at 0.02.
        if (random.m_188503_(12) == 0) {
            level.m_7106_(ParticleTypes.f_175827_,
                    pos.m_123341_() + 0.3 + random.m_188500_() * 0.4,
                    pos.m_123342_() + 0.5,
                    pos.m_123343_() + 0.3 + random.m_188500_() * 0.4,
                    0.0, 0.02, 0.0);
        }
    }
}
