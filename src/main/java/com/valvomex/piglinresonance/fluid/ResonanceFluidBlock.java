/*
 * Fluid block for both resonance fluids, with behaviour picked by the Effect it is given. While a
 * living entity is inside it on the server, the soothing kind heals players or gives other mobs a
 * short effect every 60 entity ticks. The corrosive kind damages non-immune entities and applies
 * an effect every 20 ticks. On the client, source blocks with air above them sometimes emit
 * particles coloured for the variant.
 */
package com.valvomex.piglinresonance.fluid;

import com.valvomex.piglinresonance.boss.DissonanceEntity;
import com.valvomex.piglinresonance.boss.DissonancePylonEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

import org.joml.Vector3f;

/**
 * The physical body of both resonance fluids. Vanilla FlowingFluid handles source merging,
 * spreading and placement rules; this block adds bathing effects and surface particles.
 */
public class ResonanceFluidBlock extends LiquidBlock {

    /** Ticks between soothing effects (3 seconds). */
    private static final int HEAL_EVERY = 60;
    /**
     * Ticks between corrosive hits (1 second).
     */
    private static final int BURN_EVERY = 20;

    private final ResonanceFluid.Effect effect;

    /**
     * The fluid supplier lets the block refer to a fluid whose registry handle is not yet
     * resolved.
     */
    public ResonanceFluidBlock(Supplier<? extends FlowingFluid> fluid, BlockBehaviour.Properties properties, ResonanceFluid.Effect effect) {
        super(fluid, properties);
        this.effect = effect;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Effects are applied only on the server, and only to living entities that are still
        // alive.
        if (level.m_5776_() || !(entity instanceof LivingEntity living) || !living.m_6084_()) {
            return;
        }
        if (effect == ResonanceFluid.Effect.SOOTHING) {
            // The gate uses the entity's own tick count, so each entity is treated on its own
            // schedule. For example, an entity at tick 120 is treated, while ticks 121 to 179 are
            // skipped.
            if (living.f_19797_ % HEAL_EVERY != 0) return;
            if (living instanceof Player) {
                // Players are healed directly while below full health.
                if (living.m_21223_() < living.m_21233_()) living.m_5634_(1F);
            } else {
                // Other mobs get a short effect instead of a heal.
                living.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100, 0, true, false));
            }
            return;
        }
        // Corrosive effects fire once per 20 entity ticks, on the entity's own schedule.
        if (living.f_19797_ % BURN_EVERY != 0) return;
        // The dissonance boss, its pylons and one mob type are immune to the corrosive fluid.
        if (living instanceof DissonanceEntity || living instanceof DissonancePylonEntity
            || living.m_6336_() == MobType.f_21641_) {
            return;
        }
        // Deals 2 damage from one of the level's damage sources, then adds an 80-tick effect at
        // amplifier 0 with visible particles.
        living.m_6469_(level.m_269111_().m_269251_(), 2F);
        living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 80, 0, true, true));
    }

    /** Ambient particles on source blocks with air above them. */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // The super call keeps the vanilla liquid's own ambient effects.
        super.m_214162_(state, level, pos, random);
        // Only source blocks whose block above is air emit these particles, so covered or flowing
        // fluid stays quiet.
        if (!state.m_60819_().m_76170_() || !level.m_8055_(pos.m_7494_()).m_60795_()) {
            return;
        }
        if (effect == ResonanceFluid.Effect.SOOTHING) {
            // A 1 in 10 chance per call spawns dust at a random spot across the top face, just
            // above the surface, drifting up at 0.02.
            if (random.m_188503_(10) == 0) {
                level.m_7106_(new DustParticleOptions(new Vector3f(1.0F, 0.55F, 0.95F), 0.9F),
                    pos.m_123341_() + random.m_188500_(), pos.m_123342_() + 1.02D,
                    pos.m_123343_() + random.m_188500_(), 0D, 0.02D, 0D);
            }
            // A rarer 1 in 90 chance spawns a second kind of particle slightly higher.
            if (random.m_188503_(90) == 0) {
                level.m_7106_(ParticleTypes.f_123810_,
                    pos.m_123341_() + random.m_188500_(), pos.m_123342_() + 1.1D,
                    pos.m_123343_() + random.m_188500_(), 0D, 0.03D, 0D);
            }
        } else {
            // The corrosive surface uses larger, redder dust at 1 in 14 that rises more slowly, at
            // 0.01.
            if (random.m_188503_(14) == 0) {
                level.m_7106_(new DustParticleOptions(new Vector3f(0.85F, 0.12F, 0.2F), 1.1F),
                    pos.m_123341_() + random.m_188500_(), pos.m_123342_() + 1.02D,
                    pos.m_123343_() + random.m_188500_(), 0D, 0.01D, 0D);
            }
            // A 1 in 60 chance adds another particle, rising faster than the dust.
            if (random.m_188503_(60) == 0) {
                level.m_7106_(ParticleTypes.f_123762_,
                    pos.m_123341_() + random.m_188500_(), pos.m_123342_() + 1.05D,
                    pos.m_123343_() + random.m_188500_(), 0D, 0.04D, 0D);
            }
        }
    }
}
