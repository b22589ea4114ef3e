/*
 * Stores charges of one tuned crystal kind and spends one per ring to apply an area effect around
 * the block. Crystals enter through insert. Rings come from a redstone off-to-on edge or a direct
 * ring call, and each ring dispatches by kind to growth, calm, fear or light. It then plays sound,
 * a colored particle circle and the GeckoLib ring animation. Fear records each scared mob's expiry
 * time in a server-side map, which serverTick revisits every tenth game tick to keep the mob
 * fleeing until that time passes. Kind and charges reach clients through sync and the update tag,
 * while powered goes only into the saved tag.
 */
package com.valvomex.piglinresonance.tech;

import com.valvomex.piglinresonance.boss.DissonanceEntity;
import com.valvomex.piglinresonance.registry.ModEffects;
import com.valvomex.piglinresonance.registry.TechBlocks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Consonance Bell. Holds charges of one tuned crystal kind, rings on a redstone
 * rising edge and consumes a charge to bend the world for a moment.
 *
 * The four effects:
 *   growth: small-radius crop/sapling/animal aging
 *   calm:   neutral mobs settle and hostile mobs forget their targets
 *   fear:   ALL non-boss hostiles flee for a few seconds, then fall back under normal AI
 *   light:  night vision for players, glowing hostiles, damage to nearby undead
 */
public class ConsonanceBellBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * Each crystal adds eight charges, so a full bell of 64 holds eight crystals' worth, and each
     * ring spends one charge.
     */
    public static final int CHARGES_PER_CRYSTAL = 8;
    public static final int MAX_CHARGES = 64;
    /**
     * Counted in ticks: serverTick lowers cooldown by one each tick, so 40 means about two seconds
     * between rings at 20 ticks per second.
     */
    public static final int COOLDOWN = 40;
    /**
     * Radii are half-widths of boxes around the block, so GROWTH_RADIUS 6 with the ±2 height scans
     * a 13 by 5 by 13 volume, and MOB_RADIUS 16 inflates the one-block box to a cube 33 blocks
     * wide.
     */
    public static final int GROWTH_RADIUS = 6;
    public static final int MOB_RADIUS = 16;
    public static final int LIGHT_RADIUS = 24;
    /**
     * The stored fear expiry is the game time of the ring plus this many ticks.
     */
    public static final int FEAR_TICKS = 100;

    /**
     * Dealt once per light ring to each undead hostile within 16 blocks of the bell center.
     */
    public static final float LIGHT_DAMAGE = 6f;

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation RING = RawAnimation.begin().thenPlay("ring");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // server-only: UUID -> game time when the fear wears off
    private final Map<UUID, Long> feared = new HashMap<>();

    /**
     * Null whenever the bell is empty; ring clears it when charges reach zero, which lets insert
     * accept any kind again.
     */
    private TunedKind kind;
    private int charges;
    private int cooldown;
    /**
     * Last redstone level seen, kept so redstone can tell an off-to-on edge from a held signal.
     */
    private boolean powered;

    public ConsonanceBellBlockEntity(BlockPos pos, BlockState state) {
        super(TechBlocks.BELL_BE.get(), pos, state);
    }

    // ---- tuning ----

    @Nullable
    public TunedKind kind() {
        return kind;
    }

    public int charges() {
        return charges;
    }

    public boolean coolingDown() {
        return cooldown > 0;
    }

    /** Accepts one crystal of the current or a fresh kind. Crystals of another tone bounce out. */
    public boolean insert(ItemStack stack) {
        if (!(stack.m_41720_() instanceof TunedCrystalItem crystal)) {
            return false;
        }
        // The tone check applies only while charges remain, so an emptied bell accepts any kind.
        if (kind != null && charges > 0 && crystal.kind() != kind) {
            return false; // refuse cross-tuning
        }
        // Refuses a crystal that would overflow: at 56 charges one more crystal reaches exactly
        // 64, but at 57 it would make 65 and is refused, so a partly spent bell must fall to 56 or
        // below first.
        if (charges + CHARGES_PER_CRYSTAL > MAX_CHARGES) {
            return false;
        }
        kind = crystal.kind();
        charges += CHARGES_PER_CRYSTAL;
        // The stack is touched only after every check passes, so a refused insert leaves it as it
        // was.
        stack.m_41774_(1);
        sync();
        return true;
    }

    // ---- ringing ----

    public void redstone(boolean now) {
        // A held signal rings once. The edge is used up even when ring refuses for cooldown or no
        // charges, because powered is updated either way; on a client level powered changes but
        // nothing rings.
        if (now && !powered && f_58857_ instanceof ServerLevel sl) {
            ring(sl);
        }
        powered = now;
    }

    public boolean ring(ServerLevel level) {
        // A refusal spends nothing and returns false.
        if (kind == null || charges <= 0 || cooldown > 0) {
            return false;
        }
        charges--;
        cooldown = COOLDOWN;
        Vec3 center = Vec3.m_82512_(f_58858_);
        switch (kind) {
            case GROWTH -> growth(level);
            case CALM -> calm(level, center);
            case FEAR -> fear(level, center);
            case LIGHT -> light(level, center);
        }
        // The pitch rises with the kind's declared position: the first constant gives 0.6, the
        // second 0.8, and so on in 0.2 steps.
        level.m_5594_(null, f_58858_, SoundEvents.f_11699_, SoundSource.BLOCKS, 2f, 0.6f + kind.ordinal() * 0.2f);
        level.m_5594_(null, f_58858_, SoundEvents.f_276532_, SoundSource.BLOCKS, 1.5f, 0.7f);
        ringParticles(level, center, kind);
        triggerAnim("bell", "ring");
        if (charges == 0) {
            kind = null;
        }
        sync();
        return true;
    }

    private void ringParticles(ServerLevel level, Vec3 center, TunedKind kind) {
        // The color is packed as 0xRRGGBB; each byte is shifted out and scaled to 0..1, so
        // 0xFF8000 gives (1.0, about 0.5, 0.0).
        int c = kind.color;
        DustParticleOptions dust = new DustParticleOptions(new Vector3f(
                ((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f), 1.4f);
        // Places 48 particles at 7.5 degree steps on a horizontal circle of radius 2.5 at the
        // center's height, each with zero spread so the circle stays sharp.
        for (int i = 0; i < 48; i++) {
            double a = i * Math.PI * 2 / 48;
            level.m_8767_(dust, center.f_82479_ + Math.cos(a) * 2.5, center.f_82480_, center.f_82481_ + Math.sin(a) * 2.5,
                    1, 0, 0, 0, 0);
        }
        level.m_8767_(ParticleTypes.f_123758_, center.f_82479_, center.f_82480_ + 0.8, center.f_82481_, 6, 0.4, 0.2, 0.4, 1);
    }

    private void growth(ServerLevel level) {
        BlockPos from = f_58858_.m_7918_(-GROWTH_RADIUS, -2, -GROWTH_RADIUS);
        BlockPos to = f_58858_.m_7918_(GROWTH_RADIUS, 2, GROWTH_RADIUS);
        // Every position in the box is visited, with one random draw per bonemealable non-grass
        // block.
        for (BlockPos p : BlockPos.m_121940_(from, to)) {
            BlockState state = level.m_8055_(p);
            if (!(state.m_60734_() instanceof BonemealableBlock plant)) {
                continue;
            }
            // grass is never grown; other plants only get a 35% chance per ring
            if (state.m_60734_() instanceof GrassBlock || level.f_46441_.m_188501_() > 0.35f) {
                continue;
            }
            BlockPos pos = p.m_7949_();
            // Both plant checks must pass before the growth step, so particles mark only the
            // positions that actually grew.
            if (plant.m_7370_(level, pos, state, false)
                    && plant.m_214167_(level, level.f_46441_, pos, state)) {
                plant.m_214148_(level, level.f_46441_, pos, state);
                level.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.6,
                        pos.m_123343_() + 0.5, 3, 0.25, 0.2, 0.25, 0);
            }
        }
        // age nearby baby animals a minute forward
        for (AgeableMob baby : level.m_6443_(AgeableMob.class,
                new AABB(f_58858_).m_82400_(GROWTH_RADIUS), AgeableMob::m_6162_)) {
            baby.m_146740_(60, true);
        }
    }

    private void calm(ServerLevel level, Vec3 center) {
        // Matches mobs that are Enemy, NeutralMob or both; a mob in both groups gets both
        // treatments below.
        for (Mob mob : level.m_6443_(Mob.class, new AABB(f_58858_).m_82400_(MOB_RADIUS),
                m -> m.m_6084_() && (m instanceof Enemy || m instanceof NeutralMob))) {
            if (mob instanceof NeutralMob neutral) {
                neutral.m_21662_();
            }
            // Bosses keep their target and get no effects here, though the neutral step above does
            // not check isBoss.
            if (mob instanceof Enemy && !isBoss(mob)) {
                mob.m_6710_(null);
                // Both effects last 200 ticks, about ten seconds.
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 1));
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 0));
            }
            if (mob instanceof Creeper creeper) {
                creeper.m_32283_(-1); // a half-lit fuse gutters out
            }
        }
        // clear resonance sickness from nearby players
        for (Player p : level.m_45976_(Player.class, new AABB(f_58858_).m_82400_(MOB_RADIUS))) {
            p.m_21195_(ModEffects.DETUNED.get());
        }
    }

    private void fear(ServerLevel level, Vec3 center) {
        // All mobs scared by one ring share this single expiry time.
        long until = level.m_46467_() + FEAR_TICKS;
        for (Mob mob : level.m_6443_(Mob.class, new AABB(f_58858_).m_82400_(MOB_RADIUS),
                m -> m.m_6084_() && m instanceof Enemy && !isBoss(m))) {
            // a decisive shove in the away direction plus a beat of panic
            Vec3 away = mob.m_20182_().m_82546_(center);
            // A mob almost exactly at the center has no usable away vector, so a squared length
            // under 1.0E-4 falls back to +X instead of normalizing a near-zero vector.
            Vec3 dir = away.m_82556_() < 1.0E-4 ? new Vec3(1, 0, 0) : away.m_82541_();
            // Gives a horizontal push of 1.2 along the unit away direction plus a fixed 0.35
            // upward; the vertical part of away is ignored.
            mob.m_5997_(dir.f_82479_ * 1.2, 0.35, dir.f_82481_ * 1.2);
            mob.f_19864_ = true;
            mob.m_6710_(null);
            // A later fear ring overwrites the entry, which extends the expiry for a mob that is
            // already scared.
            feared.put(mob.m_20148_(), until);
            flee(mob, center);
        }
    }

    private void light(ServerLevel level, Vec3 center) {
        for (Player p : level.m_45976_(Player.class, new AABB(f_58858_).m_82400_(LIGHT_RADIUS))) {
            // Lasts 600 ticks, about thirty seconds.
            p.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 600, 0, true, true));
        }
        // Every matching hostile in the 49-block cube gets the 300-tick effect, whatever its type.
        for (Mob mob : level.m_6443_(Mob.class, new AABB(f_58858_).m_82400_(LIGHT_RADIUS),
                m -> m.m_6084_() && m instanceof Enemy)) {
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 300, 0, false, false));
            // Damage uses a sphere inside that cube, comparing squared distance with 16*16 to skip
            // a square root: an undead mob 12 blocks off gives 144 ≤ 256 and is hit, while one 20
            // blocks off is only marked.
            if (mob.m_6336_() == MobType.f_21641_ && mob.m_20238_(center) <= 16 * 16) {
                mob.m_6469_(level.m_269111_().m_269425_(), LIGHT_DAMAGE);
                level.m_8767_(ParticleTypes.f_123810_, mob.m_20185_(), mob.m_20227_(0.6), mob.m_20189_(),
                        6, 0.3, 0.4, 0.3, 0.02);
            }
        }
    }

    /**
     * Plays the ring sound, particles and animation for the given kind.
     * No charge cost, no cooldown.
     */
    public void toll(ServerLevel level, TunedKind kind) {
        Vec3 center = Vec3.m_82512_(f_58858_);
        // Uses the same pitch scheme as ring, but quieter and with only this one sound. Kind and
        // charges are untouched, so any kind can be tolled, even on an empty bell.
        level.m_5594_(null, f_58858_, SoundEvents.f_11699_, SoundSource.BLOCKS, 1.6f, 0.6f + kind.ordinal() * 0.2f);
        ringParticles(level, center, kind);
        triggerAnim("bell", "ring");
    }

    public static boolean isBoss(Entity entity) {
        // True for an entity type tagged as a boss and for DissonanceEntity; fear skips such mobs,
        // as does calm's hostile step.
        return entity.m_6095_().m_204039_(Tags.EntityTypes.BOSSES) || entity instanceof DissonanceEntity;
    }

    /** Direct the mob to run: walk to a random point away from the center. */
    static void flee(Mob mob, Vec3 center) {
        // Only pathfinding mobs get a path; any other mob keeps just the push from fear.
        if (mob instanceof PathfinderMob walker) {
            Vec3 target = DefaultRandomPos.m_148407_(walker, 16, 7, center);
            // The random position can be null when none is found, and then no path is set on this
            // call.
            if (target != null) {
                walker.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, 1.4);
            }
        }
    }

    // ---- ticking ----

    public static void serverTick(Level level, BlockPos pos, BlockState state, ConsonanceBellBlockEntity be) {
        // Cooldown runs down every tick, before the early return, even when the fear map is empty.
        if (be.cooldown > 0) {
            be.cooldown--;
        }
        // Fear upkeep runs only on every tenth game tick, so an expired entry can linger up to
        // nine ticks; isFeared compares times itself and stays accurate.
        if (be.feared.isEmpty() || !(level instanceof ServerLevel sl) || sl.m_46467_() % 10 != 0) {
            return;
        }
        Vec3 center = Vec3.m_82512_(pos);
        long now = sl.m_46467_();
        var it = be.feared.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            Entity entity = sl.m_8791_(e.getKey());
            // Removes entries that have expired, whose entity is no longer found as a Mob, or
            // whose mob fails the same check used in the effect filters. Removal goes through the
            // iterator so the map is not changed behind the loop. The strict < keeps a mob feared
            // through its expiry tick, matching the >= in isFeared.
            if (e.getValue() < now || !(entity instanceof Mob mob) || !mob.m_6084_()) {
                it.remove();
                continue;
            }
            // keep the mob panicking; pick a new flee point once its path is finished
            mob.m_6710_(null);
            if (mob.m_21573_().m_26571_()) {
                flee(mob, center);
            }
        }
    }

    public boolean isFeared(LivingEntity entity) {
        Long until = feared.get(entity.m_20148_());
        // False when there is no entry or no level; an entry counts until the game time passes the
        // stored expiry.
        return until != null && f_58857_ != null && until >= f_58857_.m_46467_();
    }

    // ---- sync & persistence ----

    private void sync() {
        // Marks the block entity changed, then on the server re-sends the unchanged block state
        // with flag 3 so clients receive the update packet built from the update tag.
        m_6596_();
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    public CompoundTag m_5995_() {
        // The client copy gets kind and charges, but not powered or cooldown.
        CompoundTag tag = super.m_5995_();
        writeState(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    private void writeState(CompoundTag tag) {
        // An empty bell writes no kind key, which load reads back as null.
        if (kind != null) {
            tag.m_128359_("kind", kind.key);
        }
        tag.m_128405_("charges", charges);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        writeState(tag);
        // Powered is saved so a reload keeps the last signal level; cooldown and the feared map
        // are not written, so both start empty after loading.
        tag.m_128379_("powered", powered);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        kind = tag.m_128441_("kind") ? TunedKind.byKey(tag.m_128461_("kind")) : null;
        charges = tag.m_128451_("charges");
        powered = tag.m_128471_("powered");
        // the feared map is not persisted
    }

    // ---- animation ----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Idle loops constantly with a 10-tick blend. The bell controller plays nothing until
        // triggered, and its "bell"/"ring" names must match the triggerAnim calls in ring and
        // toll.
        controllers.add(new AnimationController<>(this, "idle", 10, state -> state.setAndContinue(IDLE)));
        controllers.add(new AnimationController<>(this, "bell", 0, state -> PlayState.STOP)
                .triggerableAnim("ring", RING));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
