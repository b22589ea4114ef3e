/*
 * Runs a flying boss fight centred on an anchor block. Each server step gathers nearby players as
 * listeners, counts down a despawn when there are none, and applies the enrage timer and the
 * leash. It then advances the health-based phase, maintains the pylon shield, steers the hover,
 * and either continues the charging cast or counts down to the next one. Phase, shield and enrage
 * flags sit in synced entity data, where the client particle code and the animation controllers
 * read them; cast timers, pylon UUIDs and counters are plain fields. Death and the no-listener
 * timeout both end in cleanup, which removes pylons and tagged adds.
 */
package com.valvomex.piglinresonance.boss;

import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.registry.ModEntities;
import com.valvomex.piglinresonance.rift.LocalFights;
import com.valvomex.piglinresonance.rift.RiftManager;
import com.valvomex.piglinresonance.world.WeightedEntities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Летающий босс, кружащий над помостом. Три фазы, четыре каста и
 * щит из пилонов во второй фазе: пока пилоны стоят, босс не получает урона.
 */
public class DissonanceEntity extends Monster implements GeoEntity {

    /**
     * Phase number from 1 to 3. It starts at 1 and only rises in updatePhase; loading clamps a
     * missing or zero value to 1.
     */
    private static final EntityDataAccessor<Integer> PHASE =
            SynchedEntityData.m_135353_(DissonanceEntity.class, EntityDataSerializers.f_135028_);
    /**
     * True while at least one pylon stands. The damage override, the client particle loop and the
     * base animation controller all read it.
     */
    private static final EntityDataAccessor<Boolean> SHIELDED =
            SynchedEntityData.m_135353_(DissonanceEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Set once and never cleared in this class. It multiplies damage by 1.2, raises the hover
     * speed cap from 0.42 to 0.6 and cuts every cooldown to 3/5.
     */
    private static final EntityDataAccessor<Boolean> ENRAGED =
            SynchedEntityData.m_135353_(DissonanceEntity.class, EntityDataSerializers.f_135035_);

    /**
     * IDLE and SHIELD loop in the base controller. BEAM, WAVE and SUMMON play once when triggered
     * on the cast controller, and DEATH holds its last frame.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation SHIELD = RawAnimation.begin().thenLoop("shield");
    private static final RawAnimation BEAM = RawAnimation.begin().thenPlay("beam");
    private static final RawAnimation WAVE = RawAnimation.begin().thenPlay("wave");
    private static final RawAnimation SUMMON = RawAnimation.begin().thenPlay("summon");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("death");

    /**
     * A fixed id lets configure remove its earlier health modifier before adding a new one, so
     * repeated calls do not stack multipliers.
     */
    private static final UUID HP_SCALE_ID = UUID.fromString("5b0e3f6c-8d7a-4c1e-9f42-6a1d2e8b7c90");

    /** Ключ в persistent data призванных боссом помощников. */
    public static final String TAG_ADD = "piglinresonance:dissonance_add";

    // --- Арена / владение ---
    private static final int LISTEN_RADIUS = 48;
    /**
     * Compared against the straight 3D distance from the boss to the anchor's block centre, so
     * drifting too high also triggers the teleport back.
     */
    private static final int LEASH = 36;
    /** Через 12 минут боя босс впадает в ярость. */
    private static final int ENRAGE_TICKS = 20 * 60 * 12;

    /**
     * The death handler removes the entity when its death counter reaches this value. The final
     * burst fires at 69, one step earlier.
     */
    private static final int DEATH_TICKS = 70;

    /**
     * Used for the beam telegraph line and the death swirl. CRIMSON below tints the wave telegraph
     * ring and the silence clouds.
     */
    private static final DustParticleOptions VIOLET =
            new DustParticleOptions(new Vector3f(0.62f, 0.22f, 0.95f), 1.4f);
    private static final DustParticleOptions CRIMSON =
            new DustParticleOptions(new Vector3f(0.85f, 0.12f, 0.35f), 1.6f);
    /**
     * Weighted pool read through the config supplier. pick returning null ends a summon wave
     * early, because summonAdds returns at once.
     */
    private static final WeightedEntities ADDS =
            new WeightedEntities("Диссонанс", ResonanceConfig.DISSONANCE_ADDS::get);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final ServerBossEvent bar = (ServerBossEvent) new ServerBossEvent(
            Component.m_237113_("Диссонанс"), BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.NOTCHED_10).m_7003_(true);

    /** Точка дирижёрского помоста — якорь арены, вокруг неё висит босс. */
    private BlockPos anchor;
    private Cast cast = Cast.NONE;
    private int castTimer;
    /**
     * Starts at 80, so the first cast begins on the 80th step that has listeners. It only counts
     * down while no cast is charging.
     */
    private int cooldown = 80;

    /** Отрезок луча, зафиксированный в начале каста. */
    private Vec3 beamFrom = Vec3.f_82478_;
    /**
     * Both ends are fixed when a beam cast starts, 40 blocks along the line to the target's eye. A
     * player who moves out of the drawn line escapes the hit.
     */
    private Vec3 beamTo = Vec3.f_82478_;

    /**
     * UUIDs of spawned pylons. tickShield drops entries whose lookup fails or whose pylon is dead,
     * and the shield falls once the list is empty.
     */
    private final List<UUID> pylons = new ArrayList<>();
    /**
     * Counts summon waves. Entering phase 3 makes it 1, and the 15% wave makes it 2, which stops
     * further waves because updatePhase requires fewer than 2.
     */
    private int addWaves;
    /** Пока > 0 — входящий урон ×1.25. */
    private int vulnerable;
    /**
     * Incremented on every live server step, including steps without listeners. It drives the
     * enrage check and the orbit angle, radius and bob, and it is saved.
     */
    private int fightTicks;
    /**
     * Consecutive steps without listeners, reset to 0 as soon as one appears. It is not saved, so
     * a reload restarts the despawn countdown.
     */
    private int lonely;

    public DissonanceEntity(EntityType<? extends DissonanceEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 600;
        this.f_19794_ = true;
        this.m_20242_(true);
        this.m_21530_();
    }

    /**
     * configure later replaces the health, armor and attack-damage base values set here (1600, 18
     * and 11) with the configured ones.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 1600)
                .m_22268_(Attributes.f_22284_, 18)
                .m_22268_(Attributes.f_22285_, 10)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 64)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22280_, 0.6)
                .m_22268_(Attributes.f_22281_, 11);
    }

    /** Выставляет арену и масштаб здоровья под число слушателей. */
    public void configure(BlockPos anchor, double hpScale) {
        this.anchor = anchor.m_7949_();
        setBase(Attributes.f_22276_, ResonanceConfig.DISSONANCE_HEALTH.get());
        setBase(Attributes.f_22284_, ResonanceConfig.DISSONANCE_ARMOR.get());
        setBase(Attributes.f_22281_, ResonanceConfig.DISSONANCE_DAMAGE.get());
        // The modifier adds hpScale − 1 as a total multiplier. For example, a scale of 1.5 adds
        // 0.5, so a base of 1600 becomes 2400. Scales within 0.001 of 1 add nothing.
        AttributeInstance hp = this.m_21051_(Attributes.f_22276_);
        if (hp != null && Math.abs(hpScale - 1) > 0.001) {
            hp.m_22120_(HP_SCALE_ID);
            hp.m_22125_(new AttributeModifier(HP_SCALE_ID, "piglinresonance:listeners",
                    hpScale - 1, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        // Health is set to the new maximum so the boss starts the fight full after scaling.
        this.m_21153_(this.m_21233_());
    }

    /**
     * An attribute the entity lacks is skipped silently.
     */
    private void setBase(Attribute attribute, double value) {
        AttributeInstance inst = this.m_21051_(attribute);
        if (inst != null) inst.m_22100_(value);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(PHASE, 1);
        this.f_19804_.m_135372_(SHIELDED, false);
        this.f_19804_.m_135372_(ENRAGED, false);
    }

    public int phase() {
        return this.f_19804_.m_135370_(PHASE);
    }

    public boolean isShielded() {
        return this.f_19804_.m_135370_(SHIELDED);
    }

    /**
     * Returns the entity's box widened by 2 on each horizontal side and by 1 vertically.
     */
    @Override
    public AABB m_6921_() {
        return this.m_20191_().m_82377_(2, 1, 2);
    }

    public boolean isEnraged() {
        return this.f_19804_.m_135370_(ENRAGED);
    }

    /**
     * Until configure runs, the anchor falls back to the boss's current block position, so arena
     * checks follow the boss.
     */
    public BlockPos anchor() {
        return anchor != null ? anchor : this.m_20183_();
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // Fight logic runs only on the server and stops once the boss enters its dying state.
        if (!(m_9236_() instanceof ServerLevel server) || m_21224_()) return;
        fightTicks++;
        bar.m_142711_(this.m_21223_() / this.m_21233_());

        List<ServerPlayer> listeners = listeners(server);
        if (listeners.isEmpty()) {
            // Без слушателей спустя ~минуту босс исчезает вместе с пилонами и помощниками.
            if (++lonely > 20 * 60) {
                LocalFights.announce(server, anchor(), Component.m_237113_("§7Диссонанс рассеялся, не найдя слушателей."));
                cleanup(server);
                this.m_146870_();
            }
            // With no focus, the hover keeps orbiting but has no height floor and does not turn to
            // face anyone.
            hover(null);
            return;
        }
        lonely = 0;

        if (!isEnraged() && fightTicks > ENRAGE_TICKS) {
            this.f_19804_.m_135381_(ENRAGED, true);
            bar.m_6451_(BossEvent.BossBarColor.RED);
            LocalFights.announce(server, anchor(), Component.m_237113_("§4§lДиссонанс впадает в ярость!"));
            this.m_5496_(SoundEvents.f_12563_, 3, 0.6f);
        }
        // Counts down the 200-step window of 1.25× damage that starts when the shield falls.
        if (vulnerable > 0) vulnerable--;

        // Поводок: слишком далеко от помоста — телепорт обратно к якорю.
        if (anchor != null && this.m_20182_().m_82554_(Vec3.m_82512_(anchor)) > LEASH) {
            // Places the boss at the anchor block's centre, 7 blocks up, which matches the hover
            // height.
            this.m_6021_(anchor.m_123341_() + 0.5, anchor.m_123342_() + 7, anchor.m_123343_() + 0.5);
        }

        // The phase is updated before the shield tick, so pylons spawned by a phase change are
        // tracked in the same step.
        updatePhase(server, listeners);
        if (isShielded()) tickShield(server);

        // The nearest listener to the boss itself, not to the anchor. It sets the facing and the
        // minimum hover height.
        ServerPlayer focus = nearest(listeners);
        hover(focus);

        // While a cast charges, the cooldown is frozen. The cast fires in the step its timer
        // reaches 0, and finishCast then sets the next cooldown.
        if (castTimer > 0) {
            castTimer--;
            continueCast(server);
            if (castTimer == 0) finishCast(server, listeners);
            return;
        }
        // The pre-decrement means a cooldown of 50 starts the next cast on the 50th step after the
        // last one finished.
        if (--cooldown <= 0) startCast(server, listeners);
    }

    /**
     * Picks players in the boss's level that pass three state checks and stand within 48 blocks of
     * the anchor centre, compared as squared distances (2304).
     */
    private List<ServerPlayer> listeners(ServerLevel server) {
        Vec3 center = anchor != null ? Vec3.m_82512_(anchor) : this.m_20182_();
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : server.m_6907_()) {
            if (p.m_6084_() && !p.m_5833_() && !p.m_7500_()
                    && p.m_20182_().m_82557_(center) <= (double) LISTEN_RADIUS * LISTEN_RADIUS) {
                out.add(p);
            }
        }
        return out;
    }

    /**
     * Returns null for an empty list. On equal squared distances, the earlier player in the list
     * is kept.
     */
    private ServerPlayer nearest(List<ServerPlayer> players) {
        ServerPlayer best = null;
        double bestDist = Double.MAX_VALUE;
        for (ServerPlayer p : players) {
            double d = p.m_20280_(this);
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }

    /** Парит над помостом и неспешно кружит, на касте замирает целиться. */
    private void hover(Player focus) {
        Vec3 center = anchor != null ? Vec3.m_82512_(anchor) : this.m_20182_();
        Vec3 desired;
        // While casting, the target point is the current position, so the pull term is zero and
        // existing motion decays by 0.8 each step.
        if (castTimer > 0) {
            desired = this.m_20182_();
        } else {
            // One full orbit every 1400 steps. The radius swings between 4 and 10 blocks and the
            // height bobs 6 to 8 above the anchor centre. At fightTicks 350 the angle is π/2, so
            // the target lies on the +Z side.
            double angle = (fightTicks % 1400) / 1400.0 * Math.PI * 2;
            double radius = 7 + 3 * Math.sin(fightTicks / 90.0);
            double y = center.f_82480_ + 7 + Math.sin(fightTicks / 25.0);
            // The boss stays at least 4.5 blocks above the focused player's feet, even if that
            // lifts it above the orbit height.
            if (focus != null) y = Math.max(y, focus.m_20186_() + 4.5);
            desired = new Vec3(center.f_82479_ + Math.cos(angle) * radius, y, center.f_82481_ + Math.sin(angle) * radius);
        }
        // New motion is 0.8 × old motion plus 0.025 × the offset to the target point. Ten blocks
        // away from rest, that adds 0.25 per step.
        Vec3 motion = this.m_20184_().m_82490_(0.8).m_82549_(desired.m_82546_(this.m_20182_()).m_82490_(0.025));
        double max = isEnraged() ? 0.6 : 0.42;
        // The cap is compared squared and applied by rescaling the vector, so the direction is
        // kept.
        if (motion.m_82556_() > max * max) motion = motion.m_82541_().m_82490_(max);
        this.m_20256_(motion);

        if (focus != null) {
            double dx = focus.m_20185_() - this.m_20185_();
            double dz = focus.m_20189_() - this.m_20189_();
            // atan2 of the offset converted to degrees, minus 90, turns the boss to face the
            // focus. The same yaw is written to the body and head rotations.
            float yaw = (float) (Mth.m_14136_(dz, dx) * 57.2957763671875) - 90.0f;
            this.m_146922_(yaw);
            this.f_20883_ = yaw;
            this.f_20885_ = yaw;
        }
    }

    /**
     * One phase step per call at most. A single big hit from 70% to 20% raises pylons in one step
     * and summons adds in the next. The 15% wave only repeats while addWaves is below 2.
     */
    private void updatePhase(ServerLevel server, List<ServerPlayer> listeners) {
        float share = this.m_21223_() / this.m_21233_();
        int phase = phase();
        if (phase == 1 && share <= 0.66f) {
            this.f_19804_.m_135381_(PHASE, 2);
            bar.m_6456_(Component.m_237113_("Диссонанс — II"));
            spawnPylons(server, listeners.size());
        } else if (phase == 2 && share <= 0.33f) {
            this.f_19804_.m_135381_(PHASE, 3);
            bar.m_6456_(Component.m_237113_("Диссонанс — III"));
            summonAdds(server, listeners.size());
        } else if (phase == 3 && share <= 0.15f && addWaves < 2) {
            summonAdds(server, listeners.size());
        }
    }

    /**
     * Четыре пилона по углам вокруг помоста, звенящие и глухие через один;
     * здоровье пилонов растёт с числом игроков. Пока они стоят, босс под щитом.
     */
    private void spawnPylons(ServerLevel server, int players) {
        BlockPos center = anchor();
        // Pylon health grows by half the configured value per extra player. For example, 3 players
        // give 1 + 0.5 × 2 = 2×.
        double hp = ResonanceConfig.PYLON_HEALTH.get() * (1 + 0.5 * Math.max(0, players - 1));
        // The four corners lie about 9.9 blocks from the anchor diagonally. Even indices, the two
        // +X corners, are ringing, and the two −X corners are muted.
        int[][] spots = {{7, 7}, {-7, 7}, {7, -7}, {-7, -7}};
        for (int i = 0; i < spots.length; i++) {
            int x = center.m_123341_() + spots[i][0];
            int z = center.m_123343_() + spots[i][1];
            int y = server.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // If the surface height is more than 8 blocks from the anchor, for example under a
            // cliff or overhang, the pylon is placed at the anchor's height instead.
            if (Math.abs(y - center.m_123342_()) > 8) y = center.m_123342_();
            DissonancePylonEntity pylon = ModEntities.PYLON.get().m_20615_(server);
            if (pylon == null) continue;
            pylon.m_7678_(x + 0.5, y, z + 0.5, 0, 0);
            pylon.setup(this, i % 2 == 0 ? DissonancePylonEntity.Kind.RINGING : DissonancePylonEntity.Kind.MUTED, hp);
            server.m_7967_(pylon);
            // UUIDs are appended rather than replacing the list.
            pylons.add(pylon.m_20148_());
        }
        // The shield goes up only if at least one pylon was actually created.
        if (!pylons.isEmpty()) {
            this.f_19804_.m_135381_(SHIELDED, true);
            bar.m_5648_(BossEvent.BossBarOverlay.NOTCHED_6);
            this.triggerAnim("cast", "summon");
            this.m_5496_(SoundEvents.f_11739_, 3, 0.5f);
            LocalFights.announce(server, anchor(), Component.m_237113_(
                    "§5§lДиссонанс укрылся за пилонами! §r§7Звенящие рушатся от ближнего боя, глухие от стрел и чар."));
        }
    }

    /** Щит держится пилонами: босс визуально заключён, каждые 10 тиков проверяем цепь. */
    private void tickShield(ServerLevel server) {
        // Checked every 10th tick-counter value. Between checks, destroyed pylons still count.
        if (this.f_19797_ % 10 != 0) return;
        Iterator<UUID> it = pylons.iterator();
        while (it.hasNext()) {
            // A pylon that cannot be found by UUID is treated like a dead one and removed from the
            // list.
            Entity e = server.m_8791_(it.next());
            if (e instanceof DissonancePylonEntity pylon && pylon.m_6084_()) {
                // Draws a tether from 3.2 blocks above the pylon to 1.7 blocks above the boss,
                // with particles about 1.6 blocks apart.
                line(server, pylon.m_20182_().m_82520_(0, 3.2, 0), this.m_20182_().m_82520_(0, 1.7, 0),
                        ParticleTypes.f_123810_, 1.6);
            } else {
                it.remove();
            }
        }
        if (pylons.isEmpty()) {
            this.f_19804_.m_135381_(SHIELDED, false);
            bar.m_5648_(BossEvent.BossBarOverlay.NOTCHED_10);
            // 200 steps of the 1.25× bonus applied in the damage override.
            vulnerable = 200;
            this.m_5496_(SoundEvents.f_11983_, 3, 0.5f);
            this.m_5496_(SoundEvents.f_12557_, 2, 0.6f);
            server.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 1.7, this.m_20189_(), 1, 0, 0, 0, 0);
            LocalFights.announce(server, anchor(), Component.m_237113_(
                    "§d§lЩит пал! §r§7Десять секунд Диссонанс уязвим сильнее."));
            return;
        }
        // Пока стоят пилоны, босс понемногу лечится, но не выше 66% здоровья.
        if (this.f_19797_ % 20 == 0 && this.m_21223_() < this.m_21233_() * 0.66f) {
            this.m_21153_(Math.min(this.m_21233_() * 0.66f, this.m_21223_() + this.m_21233_() * 0.003f));
        }
    }

    private void summonAdds(ServerLevel server, int players) {
        addWaves++;
        this.triggerAnim("cast", "summon");
        this.m_5496_(SoundEvents.f_11868_, 3, 0.6f);
        LocalFights.announce(server, anchor(), Component.m_237113_("§5§lДиссонанс зовёт отзвуки!"));
        // One player gets 3 adds, and four or more players get the cap of 6.
        int count = Math.min(6, 2 + players);
        BlockPos center = anchor();
        for (int i = 0; i < count; i++) {
            EntityType<?> type = ADDS.pick(this.m_217043_());
            // addWaves was already incremented above, so a wave cut short by an empty pool still
            // counts.
            if (type == null) return;
            double angle = this.m_217043_().m_188500_() * Math.PI * 2;
            // Each add spawns about 6 blocks from the anchor at a random angle. Coordinates are
            // rounded to whole blocks.
            int x = center.m_123341_() + (int) Math.round(Math.cos(angle) * 6);
            int z = center.m_123343_() + (int) Math.round(Math.sin(angle) * 6);
            int y = server.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // Far-off surface heights fall back to one block above the anchor.
            if (Math.abs(y - center.m_123342_()) > 8) y = center.m_123342_() + 1;
            Entity e = type.m_20592_(server, (ItemStack) null, null, new BlockPos(x, y, z),
                    MobSpawnType.MOB_SUMMONED, false, false);
            // Only Mobs are kept and tagged, which is how cleanup finds them. Any other spawned
            // entity is removed at once.
            if (e instanceof Mob mob) {
                mob.getPersistentData().m_128379_(TAG_ADD, true);
                server.m_8767_(ParticleTypes.f_123789_, mob.m_20185_(), mob.m_20186_() + 1, mob.m_20189_(), 30, 0.4, 0.8, 0.4, 0.05);
            } else if (e != null) {
                e.m_146870_();
            }
        }
    }

    private float damageScale() {
        // With enrage, phase 3 reaches 1.3 × 1.2 = 1.56.
        float s = switch (phase()) {
            case 2 -> 1.15f;
            case 3 -> 1.3f;
            default -> 1.0f;
        };
        return isEnraged() ? s * 1.2f : s;
    }

    private float baseDamage() {
        // The attack-damage attribute times the scale. For example, 11 in phase 2 gives 12.65.
        return (float) this.m_21133_(Attributes.f_22281_) * damageScale();
    }

    // ==================== Касты ====================

    private void startCast(ServerLevel server, List<ServerPlayer> listeners) {
        int phase = phase();
        // Rolls 0–2 give BEAM and 3–4 give WAVE; phase 2 adds VOLLEY on 5–6, and phase 3 adds
        // SILENCE on 7–8. That makes phase 1 a 3/5 beam and 2/5 wave split, and phase 3 a 3/9,
        // 2/9, 2/9, 2/9 split.
        int roll = this.m_217043_().m_188503_(phase == 1 ? 5 : phase == 2 ? 7 : 9);
        cast = roll < 3 ? Cast.BEAM : roll < 5 ? Cast.WAVE : roll < 7 ? Cast.VOLLEY : Cast.SILENCE;
        switch (cast) {
            case BEAM -> {
                // The list is non-empty here, because the step method returns earlier when there
                // are no listeners.
                ServerPlayer target = listeners.get(this.m_217043_().m_188503_(listeners.size()));
                beamFrom = this.m_20182_().m_82520_(0, 1.7, 0);
                Vec3 dir = target.m_146892_().m_82546_(beamFrom).m_82541_();
                beamTo = beamFrom.m_82549_(dir.m_82490_(40));
                // Charge lengths are 30 steps for beam, 36 for wave, 20 for volley and 24 for
                // silence.
                castTimer = 30;
                this.triggerAnim("cast", "beam");
                this.m_5496_(SoundEvents.f_215772_, 3, 1.2f);
            }
            case WAVE -> {
                castTimer = 36;
                this.triggerAnim("cast", "wave");
                this.m_5496_(SoundEvents.f_11867_, 3, 0.5f);
            }
            case VOLLEY -> {
                castTimer = 20;
                this.triggerAnim("cast", "summon");
                this.m_5496_(SoundEvents.f_12054_, 3, 0.7f);
            }
            case SILENCE -> {
                castTimer = 24;
                this.triggerAnim("cast", "summon");
                this.m_5496_(SoundEvents.f_11880_, 2, 1.3f);
            }
            default -> castTimer = 0;
        }
    }

    /** Частицы-предупреждение, пока каст заряжается. */
    private void continueCast(ServerLevel server) {
        switch (cast) {
            case BEAM -> {
                // The telegraph is redrawn every second step along the fixed segment.
                if (castTimer % 2 == 0) line(server, beamFrom, beamTo, VIOLET, 1.0);
            }
            case WAVE -> {
                // Кольцо расширяется от центра и к концу каста доходит до радиуса удара.
                if (castTimer % 3 == 0) {
                    // The timer is decremented before this call, so the first ring is drawn at 33
                    // with r ≈ 1.6. The last is drawn at 0 with r = 13.5, the same radius fireWave
                    // uses.
                    double r = 13 * (1 - castTimer / 36.0) + 0.5;
                    ring(server, groundCenter(server), r, CRIMSON);
                }
            }
            case VOLLEY, SILENCE -> {
                if (castTimer % 4 == 0)
                    server.m_8767_(ParticleTypes.f_123771_, this.m_20185_(), this.m_20186_() + 2, this.m_20189_(), 12, 1, 1, 1, 0.05);
            }
            default -> {
            }
        }
    }

    private void finishCast(ServerLevel server, List<ServerPlayer> listeners) {
        // The next cooldown is the phase base of 60, 50 or 38 plus 0–19. Enrage scales it by 3/5
        // using integer division; phase 3 with 19 added gives 57 × 3 / 5 = 34.
        cooldown = switch (phase()) {
            case 1 -> 60;
            case 2 -> 50;
            default -> 38;
        } + this.m_217043_().m_188503_(20);
        if (isEnraged()) cooldown = cooldown * 3 / 5;

        switch (cast) {
            case BEAM -> fireBeam(server, listeners);
            case WAVE -> fireWave(server, listeners);
            case VOLLEY -> fireVolley(server, listeners);
            case SILENCE -> fireSilence(server, listeners);
            default -> {
            }
        }
        // Reset after firing, so a charge timer that ends without a cast does nothing.
        cast = Cast.NONE;
    }

    /** Луч по зафиксированной линии: бьёт всех слушателей в пределах 1.5 блока от неё. */
    private void fireBeam(ServerLevel server, List<ServerPlayer> listeners) {
        this.m_5496_(SoundEvents.f_215771_, 3, 0.8f);
        // Twenty 2-block steps cover exactly the 40-block segment set in startCast.
        Vec3 step = beamTo.m_82546_(beamFrom).m_82541_().m_82490_(2);
        Vec3 p = beamFrom;
        for (int i = 0; i < 20; i++) {
            server.m_8767_(ParticleTypes.f_235902_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
            p = p.m_82549_(step);
        }
        DamageSource source = BossDamage.of(server, BossDamage.BEAM, this, this);
        for (ServerPlayer player : listeners) {
            // The test uses the player box's centre, so crouching or jumping shifts it. Only
            // listeners are checked, not other entities.
            Vec3 chest = player.m_20191_().m_82399_();
            // Hits any listener whose centre lies within 1.5 blocks of the segment, for 1.4 × base
            // damage.
            if (distToSegment(chest, beamFrom, beamTo) <= 1.5)
                player.m_6469_(source, baseDamage() * 1.4f);
        }
    }

    /** Волна по земле: бьёт и отбрасывает стоящих на земле в радиусе 13.5 — в прыжке не задевает. */
    private void fireWave(ServerLevel server, List<ServerPlayer> listeners) {
        Vec3 ground = groundCenter(server);
        this.m_5496_(SoundEvents.f_215778_, 3, 0.6f);
        this.m_5496_(SoundEvents.f_11913_, 2, 0.7f);
        // Rings at radii 2, 4 and so on up to 12, about 3 blocks apart, drawn at the fixed ground
        // point.
        for (int r = 2; r <= 13; r += 2)
            ring(server, ground, r, ParticleTypes.f_235902_, 3.0);
        DamageSource source = BossDamage.of(server, BossDamage.WAVE, this, this);
        for (ServerPlayer player : listeners) {
            double dx = player.m_20185_() - ground.f_82479_;
            double dz = player.m_20189_() - ground.f_82481_;
            double dist = Math.sqrt(dx * dx + dz * dz);
            // Distance is horizontal only. Players farther than 13.5, or failing the grounded
            // check, are skipped.
            if (dist > 13.5 || !player.m_20096_()) continue;
            // Players more than 4 blocks above or below the ground point are also spared.
            if (Math.abs(player.m_20186_() - ground.f_82480_) > 4) continue;
            if (player.m_6469_(source, baseDamage())) {
                // Knockback runs only if the damage landed. The horizontal push is about 1.2 away
                // from the centre for distances of at least 1, with 0.8 upward.
                double push = 1.2 / Math.max(1, dist);
                player.m_5997_(dx * push, 0.8, dz * push);
                player.f_19864_ = true;
            }
        }
    }

    /** Залп нот по слушателям. */
    private void fireVolley(ServerLevel server, List<ServerPlayer> listeners) {
        this.m_5496_(SoundEvents.f_12049_, 3, 0.6f);
        // Each listener gets at most one note. With 5 players in phase 2, only the first four in
        // list order are shot.
        int shots = Math.min(listeners.size(), 2 + phase());
        for (int i = 0; i < shots; i++) {
            ServerPlayer target = listeners.get(i % listeners.size());
            Vec3 from = this.m_20182_().m_82520_(0, 2.2, 0);
            Vec3 dir = target.m_146892_().m_82546_(from);
            // The direction is the raw vector from 2.2 blocks above the boss to the target's eye;
            // the note carries 0.6 × base damage.
            DissonantNoteEntity note = new DissonantNoteEntity(server, this, dir.f_82479_, dir.f_82480_, dir.f_82481_);
            note.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
            note.setTarget(target, baseDamage() * 0.6f);
            server.m_7967_(note);
        }
    }

    /** Облака с ослабляющими эффектами под ногами случайных слушателей. */
    private void fireSilence(ServerLevel server, List<ServerPlayer> listeners) {
        this.m_5496_(SoundEvents.f_11880_, 2, 0.6f);
        // Targets are drawn with replacement, so one player can get two or three clouds while
        // others get none.
        int zones = Math.min(listeners.size(), 3);
        for (int i = 0; i < zones; i++) {
            ServerPlayer target = listeners.get(this.m_217043_().m_188503_(listeners.size()));
            // Each cloud starts at the target's feet, is owned by the boss, is tinted CRIMSON, and
            // carries three 100-tick effects with amplifiers 1, 1 and 0.
            AreaEffectCloud cloud = new AreaEffectCloud(server, target.m_20185_(), target.m_20186_(), target.m_20189_());
            cloud.m_19718_(this);
            cloud.m_19712_(3.5f);
            cloud.m_19738_(-0.004f);
            cloud.m_19734_(200);
            cloud.m_19740_(10);
            cloud.m_19724_(CRIMSON);
            cloud.m_19716_(new MobEffectInstance(MobEffects.f_19613_, 100, 1));
            cloud.m_19716_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));
            cloud.m_19716_(new MobEffectInstance(MobEffects.f_19599_, 100, 0));
            server.m_7967_(cloud);
        }
    }

    /**
     * Finds the surface under the boss. If that surface is above the boss or more than 16 below
     * it, the anchor's y + 1 is used, or the boss's y − 6 without an anchor.
     */
    private Vec3 groundCenter(ServerLevel server) {
        BlockPos below = this.m_20183_();
        int y = server.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, below.m_123341_(), below.m_123343_());
        if (y > this.m_20186_() || this.m_20186_() - y > 16) y = anchor != null ? anchor.m_123342_() + 1 : (int) this.m_20186_() - 6;
        return new Vec3(this.m_20185_(), y + 0.1, this.m_20189_());
    }

    /**
     * Projects p onto the segment, clamps the projection fraction to [0, 1] and measures to that
     * point. For a=(0,0,0), b=(10,0,0) and p=(5,1,0), t is 0.5 and the distance is 1.
     */
    private static double distToSegment(Vec3 p, Vec3 a, Vec3 b) {
        Vec3 ab = b.m_82546_(a);
        double t = Mth.m_14008_(p.m_82546_(a).m_82526_(ab) / ab.m_82556_(), 0, 1);
        return p.m_82554_(a.m_82549_(ab.m_82490_(t)));
    }

    private static void line(ServerLevel server, Vec3 a, Vec3 b, ParticleOptions particle, double spacing) {
        Vec3 d = b.m_82546_(a);
        // The count is truncated and at least 1, and both ends are drawn. A 10-block line with
        // spacing 1.6 gives n = 6 and 7 particles.
        int n = (int) Math.max(1, d.m_82553_() / spacing);
        Vec3 step = d.m_82490_(1.0 / n);
        Vec3 p = a;
        for (int i = 0; i <= n; i++) {
            server.m_8767_(particle, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
            p = p.m_82549_(step);
        }
    }

    private static void ring(ServerLevel server, Vec3 center, double radius, ParticleOptions particle) {
        ring(server, center, radius, particle, 1.2);
    }

    private static void ring(ServerLevel server, Vec3 center, double radius, ParticleOptions particle, double spacing) {
        // Point count is the circumference over the spacing, with at least 8. Radius 13 with
        // spacing 3 gives 27 points, and radius 2 falls back to 8.
        int parts = (int) Math.max(8, radius * Math.PI * 2 / spacing);
        for (int i = 0; i < parts; i++) {
            double a = Math.PI * 2 * i / parts;
            server.m_8767_(particle, center.f_82479_ + Math.cos(a) * radius, center.f_82480_,
                    center.f_82481_ + Math.sin(a) * radius, 1, 0, 0, 0, 0);
        }
    }

    // ==================== Урон и смерть ====================

    /**
     * Урон, обходящий неуязвимость, проходит всегда. Остальной — только от игроков
     * (не FakePlayer) или сущностей, для которых RiftManager находит владельца;
     * часть типов урона отсекается. Под щитом урон не проходит, а один удар
     * ограничен долей максимального здоровья.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Sources with this tag go straight to the base handler, skipping the cause check, shield,
        // per-hit cap and vulnerability bonus.
        if (source.m_269533_(DamageTypeTags.f_268738_)) return super.m_6469_(source, amount);
        // These tags and types are refused outright. One tag is refused only when the causing
        // entity is not a player.
        if (source.m_269533_(DamageTypeTags.f_268549_) || source.m_269533_(DamageTypeTags.f_268581_)
                || source.m_269533_(DamageTypeTags.f_268745_) || source.m_276093_(DamageTypes.f_268612_)
                || source.m_276093_(DamageTypes.f_268613_) || source.m_276093_(DamageTypes.f_268585_)
                || (source.m_269533_(DamageTypeTags.f_268415_) && !(source.m_7639_() instanceof Player)))
            return false;
        Entity cause = source.m_7639_();
        // Damage counts only from a real Player or from an entity RiftManager maps to an owner;
        // fake players are refused.
        if (cause instanceof FakePlayer || (!(cause instanceof Player)
                && RiftManager.resolveOwner(cause) == null))
            return false;
        if (isShielded()) {
            // Feedback is sent on the server only, and at most on tick-counter multiples of 10, so
            // rapid hits do not spam the message.
            if (!m_9236_().m_5776_() && cause instanceof Player player && this.f_19797_ % 10 == 0) {
                player.m_5661_(Component.m_237113_(
                        "§5Щит держится, пока стоят пилоны."), true);
                this.m_5496_(SoundEvents.f_12346_, 1.5f, 0.6f);
            }
            return false;
        }
        // The cap is max health times the configured fraction, and the 1.25× bonus applies after
        // capping. A max of 1600 and a fraction of 0.05 cap a hit at 80, or 100 while vulnerable.
        float capped = Math.min(amount, this.m_21233_() * ResonanceConfig.DISSONANCE_MAX_HIT.get().floatValue());
        if (vulnerable > 0) capped *= 1.25f;
        return super.m_6469_(source, capped);
    }

    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        // Returns true for exactly one effect type and false for every other.
        return effect.m_19544_() == MobEffects.f_19619_;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
        // Не толкает другие сущности.
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public void m_6043_() {
        // Не деспавнится.
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    @Override
    public boolean m_6573_(Player player) {
        return false;
    }

    @Override
    protected boolean m_7341_(Entity vehicle) {
        return false;
    }

    // ==================== Смерть ====================

    @Override
    public void m_6667_(DamageSource source) {
        // Cleanup runs after the base death handling, so pylons and adds vanish as soon as the
        // boss dies.
        super.m_6667_(source);
        if (m_9236_() instanceof ServerLevel server) {
            cleanup(server);
            this.m_5496_(SoundEvents.f_12556_, 4, 0.6f);
        }
    }

    @Override
    protected void m_6153_() {
        // Advanced every call on both sides. Server particles fire every 4th count, the burst at
        // 69, and removal at 70.
        this.f_20919_++;
        if (m_9236_() instanceof ServerLevel server) {
            if (this.f_20919_ % 4 == 0) {
                server.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 1.7, this.m_20189_(),
                        20, 1.2, 1.4, 1.2, 0.15);
                server.m_8767_(VIOLET, this.m_20185_(), this.m_20186_() + 1.7, this.m_20189_(), 20, 1.5, 1.5, 1.5, 0);
            }
            if (this.f_20919_ == 69) {
                server.m_8767_(ParticleTypes.f_123747_, this.m_20185_(), this.m_20186_() + 1.7, this.m_20189_(),
                        3, 0, 0, 0, 0);
                this.m_5496_(SoundEvents.f_144242_, 4, 0.5f);
            }
        }
        // Removal happens once, on the server, after the event byte is broadcast.
        if (this.f_20919_ >= DEATH_TICKS && !m_9236_().m_5776_() && !this.m_213877_()) {
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(RemovalReason.KILLED);
        }
    }

    /** Убирает пилоны и призванных помощников вокруг арены. */
    public void cleanup(ServerLevel server) {
        // Pylons are removed by UUID. Ones that cannot be found stay in the world but are still
        // dropped from the list.
        for (UUID id : pylons) {
            Entity e = server.m_8791_(id);
            if (e != null) e.m_146870_();
        }
        pylons.clear();
        // The search box is the anchor's block grown by 64 on each side, and any tagged mob in it
        // is removed, including adds from another boss nearby.
        AABB box = new AABB(anchor()).m_82400_(64);
        for (Mob mob : server.m_6443_(Mob.class, box,
                m -> m.getPersistentData().m_128471_(TAG_ADD))) {
            server.m_8767_(ParticleTypes.f_123759_, mob.m_20185_(), mob.m_20186_() + 0.5, mob.m_20189_(), 10, 0.3, 0.3, 0.3, 0.02);
            mob.m_146870_();
        }
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        // Собственного лута нет.
    }

    // ==================== Боссбар, звуки, частицы ====================

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Players are added to the boss bar here and removed in the paired method below.
        bar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bar.m_6539_(player);
    }

    @Override
    public void m_6593_(Component name) {
        super.m_6593_(name);
        // A custom name replaces the bar title, but the next phase change overwrites it with the
        // phase title.
        if (name != null) bar.m_6456_(name);
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_276532_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_144052_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_215779_;
    }

    @Override
    public float m_6100_() {
        return 0.5f;
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.HOSTILE;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Client only, every second tick. One particle circles at radius 1.6; while shielded, a
        // second circles the opposite way at 2.2, rising from 1.0 to 2.52 over each 20-tick cycle.
        if (m_9236_().m_5776_() && this.f_19797_ % 2 == 0) {
            double a = this.f_19797_ * 0.15;
            m_9236_().m_7106_(ParticleTypes.f_123760_, m_20185_() + Math.cos(a) * 1.6, m_20186_() + 1.7,
                    m_20189_() + Math.sin(a) * 1.6, 0, -0.1, 0);
            if (isShielded())
                m_9236_().m_7106_(ParticleTypes.f_123810_, m_20185_() + Math.cos(-a) * 2.2,
                        m_20186_() + 1.0 + (this.f_19797_ % 20) * 0.08, m_20189_() + Math.sin(-a) * 2.2, 0, 0, 0);
        }
    }

    // ==================== NBT ====================

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The current cast, its timer, the cooldown, vulnerability and the lonely counter are not
        // saved. After loading, the next cast waits the initial 80 steps.
        if (anchor != null) tag.m_128365_("Anchor", NbtUtils.m_129224_(anchor));
        tag.m_128405_("Phase", phase());
        tag.m_128379_("Shielded", isShielded());
        tag.m_128379_("Enraged", isEnraged());
        tag.m_128405_("AddWaves", addWaves);
        tag.m_128405_("FightTicks", fightTicks);
        ListTag list = new ListTag();
        for (UUID id : pylons) list.add(NbtUtils.m_129226_(id));
        tag.m_128365_("Pylons", list);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Anchor")) anchor = NbtUtils.m_129239_(tag.m_128469_("Anchor"));
        // A missing tag reads as 0 and is clamped to phase 1.
        this.f_19804_.m_135381_(PHASE, Math.max(1, tag.m_128451_("Phase")));
        this.f_19804_.m_135381_(SHIELDED, tag.m_128471_("Shielded"));
        this.f_19804_.m_135381_(ENRAGED, tag.m_128471_("Enraged"));
        addWaves = tag.m_128451_("AddWaves");
        fightTicks = tag.m_128451_("FightTicks");
        pylons.clear();
        // 11 — тип тега массива int, в котором хранятся UUID.
        for (Tag t : tag.m_128437_("Pylons", 11)) pylons.add(NbtUtils.m_129233_(t));
        // The bar title is restored only for named bosses; others keep the default title.
        if (m_8077_()) bar.m_6456_(m_5446_());
    }

    // ==================== Анимации ====================

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The death animation wins, then shield, then idle, with a 6-tick blend between them.
        controllers.add(new AnimationController<>(this, "base", 6, state -> {
            if (m_21224_()) return state.setAndContinue(DEATH);
            return state.setAndContinue(isShielded() ? SHIELD : IDLE);
        }));
        // The state handler always stops, so this controller shows only animations triggered by
        // name from the cast code.
        controllers.add(new AnimationController<>(this, "cast", 2, state -> PlayState.STOP)
                .triggerableAnim("beam", BEAM)
                .triggerableAnim("wave", WAVE)
                .triggerableAnim("summon", SUMMON));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    private enum Cast { NONE, BEAM, WAVE, VOLLEY, SILENCE }

    /** Число оставшихся пилонов. */
    public int pylonCount() {
        // Shrinks as tickShield drops dead or missing pylons, and becomes 0 after cleanup.
        return pylons.size();
    }
}
