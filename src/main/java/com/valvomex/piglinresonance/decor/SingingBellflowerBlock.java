/*
 * A flower that plays a chime and shows a particle when a living entity moves through it, and now
 * and then emits particles on its own. The pitch comes from the block position alone, through
 * pitch, so the same cell always gives the same tone. Contact handling is skipped on the client
 * and is throttled per entity.
 */
package com.valvomex.piglinresonance.decor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Поющий колокольчик — цветок, на который нельзя наступить без ноты:
 * при ходьбе по колокольчику играет звон, тон по клетке.
 */
public class SingingBellflowerBlock extends FlowerBlock {

    /**
     * Semitone values where 12 means pitch 1.0, so the scale runs from 6 (about 0.71) to 22 (about
     * 1.78).
     */
    private static final int[] SCALE = {6, 8, 10, 13, 15, 18, 20, 22};

    public SingingBellflowerBlock(BlockBehaviour.Properties props) {
        super(() -> MobEffects.f_19605_, 4, props);
    }

    public static float pitch(BlockPos pos) {
        // Coordinates are mixed linearly, then folded with floorMod so that negative positions
        // still give an index 0..7. For (1, 0, 1): 7 + 13 = 20, and 20 mod 8 = 4. That gives
        // SCALE[4] = 15, so the pitch is 2^(3/12) ≈ 1.19.
        int i = Math.floorMod(pos.m_123341_() * 7 + pos.m_123343_() * 13 + pos.m_123342_() * 3, SCALE.length);
        return (float) Math.pow(2.0, (SCALE[i] - 12) / 12.0);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.m_5776_() || !(entity instanceof LivingEntity) || entity.m_20161_()) return;
        // The chime plays only on ticks where the entity's counter plus the position hash is a
        // multiple of 8. It also needs the motion vector's measure to be at least 0.001, so an
        // entity standing still stays silent.
        if ((entity.f_19797_ + pos.hashCode()) % 8 != 0 || entity.m_20184_().m_165925_() < 0.001) return;
        level.m_5594_(null, pos, SoundEvents.f_12210_.m_203334_(), SoundSource.BLOCKS, 0.5F, pitch(pos));
        if (level instanceof ServerLevel server) {
            // One particle whose final argument is pitch/2, so that value follows the cell's tone,
            // from about 0.35 to 0.89.
            server.m_8767_(ParticleTypes.f_123758_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.7, pos.m_123343_() + 0.5,
                    1, 0.0, 0.0, 0.0, pitch(pos) / 2.0);
        }
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // About one call in forty. The first motion argument is 0..24 divided by 24, giving 0.0 to
        // 1.0 in 25 steps.
        if (random.m_188503_(40) == 0) {
            level.m_7106_(ParticleTypes.f_123758_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.8, pos.m_123343_() + 0.5,
                    random.m_188503_(25) / 24.0, 0.0, 0.0);
        }
    }
}
