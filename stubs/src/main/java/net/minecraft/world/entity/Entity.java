// Stand-in for Minecraft's Entity: position, motion, rotation, removal, name, tags, Forge persistent
// data and NBT; a plain walk-along-the-motion move with a block-below check instead of physics.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.Nameable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.DamageTypeTags;

/**
 * Imitates the game's base entity: position, motion, rotation, removal, names, tags, Forge
 * persistent data and NBT. Movement has no collision boxes, nothing rides, and sounds and freezing
 * are dropped. The save keys differ from the game's, so only data saved by this class loads back
 * correctly.
 */
public abstract class Entity implements Nameable {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid;
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private RemovalReason removalReason;
    private Component customName;
    private boolean customNameVisible;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private CompoundTag persistentData;
    private final Set<String> tags = new HashSet<>();

    /** random */
    protected final RandomSource f_19796_;
    /** entityData */
    protected final SynchedEntityData f_19804_;
    /** tickCount */
    public int f_19797_;
    /** fallDistance */
    public float f_19789_;
    /** noPhysics */
    public boolean f_19794_;
    /** invulnerableTime */
    public int f_19802_;
    /** horizontalCollision */
    public boolean f_19862_;
    /** verticalCollision */
    public boolean f_19863_;
    /** hurtMarked */
    public boolean f_19864_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19796_ = RandomSource.m_216327_();
        this.uuid = UUID.randomUUID();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    // ---- identity ----

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** setLevel */
    public void m_284535_(Level level) {
        this.level = level;
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return level == null ? null : level.m_7654_();
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** setUUID */
    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return f_19796_;
    }

    /** Forge: the entity's free-form data, saved with it under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- names ----

    /** getName: the custom name, or the entity type's name. */
    public Component m_7755_() {
        return customName != null ? customName : type.m_20676_();
    }

    /** getDisplayName */
    public Component m_5446_() {
        return m_7755_();
    }

    /** getCustomName */
    public Component m_7770_() {
        return customName;
    }

    /** hasCustomName */
    public boolean m_8077_() {
        return customName != null;
    }

    /** setCustomName */
    public void m_6593_(Component name) {
        this.customName = name;
    }

    /** setCustomNameVisible */
    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    /** getScoreboardName */
    public String m_6302_() {
        return uuid.toString();
    }

    /** getTeam: the scoreboard team this entity's scoreboard name belongs to. */
    public net.minecraft.world.scores.Team m_5647_() {
        MinecraftServer server = m_20194_();
        return server == null ? null : server.m_129896_().m_83500_(m_6302_());
    }

    /** sendSystemMessage: entities other than players have nobody to tell. */
    public void m_213846_(Component message) {
    }

    // ---- position ----

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** getY at a fraction of the height */
    public double m_20227_(double scale) {
        return y + m_20206_() * scale;
    }

    /** getRandomX */
    public double m_20208_(double scale) {
        return x + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale;
    }

    /** getRandomZ */
    public double m_20262_(double scale) {
        return z + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale;
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** getEyeHeight */
    public float m_20192_() {
        return m_20206_() * 0.85F;
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(x, y + m_20192_(), z);
    }

    /** getBbWidth */
    public float m_20205_() {
        return type.width();
    }

    /** getBbHeight */
    public float m_20206_() {
        return type.height();
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    /** getBoundingBoxForCulling */
    public AABB m_6921_() {
        return m_20191_();
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo */
    public void m_6027_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    /** moveTo with rotation */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    /** moveTo */
    public void m_20219_(Vec3 pos) {
        m_6027_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
        if (level instanceof ServerLevel) {
            m_7678_(x, y, z, yRot, xRot);
        }
    }

    /**
     * teleportTo another level: inside the same level the entity just moves; to another level a
     * copy is made there from this entity's saved data and this one is removed, as the game does.
     */
    public boolean m_264318_(ServerLevel target, double x, double y, double z, Set<RelativeMovement> relative,
                             float yRot, float xRot) {
        double nx = relative.contains(RelativeMovement.X) ? this.x + x : x;
        double ny = relative.contains(RelativeMovement.Y) ? this.y + y : y;
        double nz = relative.contains(RelativeMovement.Z) ? this.z + z : z;
        float nyRot = relative.contains(RelativeMovement.Y_ROT) ? this.yRot + yRot : yRot;
        float nxRot = relative.contains(RelativeMovement.X_ROT) ? this.xRot + xRot : xRot;
        if (target == level) {
            m_7678_(nx, ny, nz, nyRot, nxRot);
            return true;
        }
        Entity copy = type.m_20615_(target);
        if (copy == null) return false;
        copy.m_20258_(this.m_20240_(new CompoundTag()));
        copy.m_7678_(nx, ny, nz, nyRot, nxRot);
        this.m_142467_(RemovalReason.CHANGED_DIMENSION);
        target.m_7967_(copy);
        return true;
    }

    /** distanceToSqr */
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr */
    public double m_20238_(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** distanceToSqr */
    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    // ---- rotation ----

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = xRot;
    }

    /** getViewVector */
    public Vec3 m_20252_(float partialTicks) {
        // partialTicks is ignored. The game blends between the previous and current rotation for
        // any value other than 1, but this always uses the current angles.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    // ---- motion ----

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** setDeltaMovement */
    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** push */
    public void m_5997_(double x, double y, double z) {
        m_20256_(deltaMovement.m_82520_(x, y, z));
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** setOnGround */
    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    /** isNoGravity */
    public boolean m_20068_() {
        return noGravity;
    }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /**
     * move: shifts the entity by the given motion. Without physics the only obstacle is a
     * non-air block under the feet when moving down, which the entity lands on.
     */
    public void m_6478_(MoverType mover, Vec3 motion) {
        if (f_19794_) {
            m_6034_(x + motion.f_82479_, y + motion.f_82480_, z + motion.f_82481_);
            return;
        }
        double dy = motion.f_82480_;
        double ny = y + dy;
        boolean landed = false;
        // Unlike the game's shape-based collision, only one block is tested here: the one at the
        // destination feet position. Any non-air block counts as a full cube, so the entity lands
        // at its bottom y + 1 even on slabs or carpets.
        if (dy < 0) {
            BlockPos below = new BlockPos((int) Math.floor(x + motion.f_82479_), (int) Math.floor(ny),
                    (int) Math.floor(z + motion.f_82481_));
            if (!level.m_8055_(below).m_60795_()) {
                ny = below.m_123342_() + 1.0;
                landed = true;
            }
        } else if (dy == 0 && onGround) {
            landed = true;
        }
        double fall = ny - y;
        m_6034_(x + motion.f_82479_, ny, z + motion.f_82481_);
        f_19863_ = landed && dy < 0;
        // Walls never stop the entity here, so horizontalCollision is always false. In the game, a
        // block in the way sets it.
        f_19862_ = false;
        onGround = landed;
        if (landed && dy < 0) m_20256_(new Vec3(deltaMovement.f_82479_, 0.0, deltaMovement.f_82481_));
        BlockPos feet = m_20183_().m_7495_();
        m_7840_(fall, landed, level.m_8055_(feet), feet);
        checkInsideBlocks();
    }

    /** checkInsideBlocks: every block the entity's box is in is told of it (entityInside). */
    private void checkInsideBlocks() {
        AABB box = m_20191_();
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        for (int bx = (int) Math.floor(box.f_82288_ + 1.0E-7); bx <= (int) Math.floor(box.f_82291_ - 1.0E-7); bx++) {
            for (int by = (int) Math.floor(box.f_82289_ + 1.0E-7); by <= (int) Math.floor(box.f_82292_ - 1.0E-7); by++) {
                for (int bz = (int) Math.floor(box.f_82290_ + 1.0E-7); bz <= (int) Math.floor(box.f_82293_ - 1.0E-7); bz++) {
                    at.m_122178_(bx, by, bz);
                    BlockState state = level.m_8055_(at);
                    if (!state.m_60795_()) state.m_60682_(level, at.m_7949_(), this);
                }
            }
        }
    }

    /** checkFallDamage: counts the fall and lands it once the entity is on the ground. */
    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (f_19789_ > 0.0F) {
                // The game routes this through the landed-on block's fallOn, so blocks such as hay
                // bales or slime can change or cancel the damage. Here causeFallDamage is called
                // directly, with a multiplier of 1, whatever the block is.
                m_142535_(f_19789_, 1.0F, m_269291_().fall());
            }
            f_19789_ = 0.0F;
        } else if (dy < 0.0) {
            f_19789_ -= (float) dy;
        }
    }

    /** causeFallDamage: plain entities take none. */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    // ---- state flags ----

    /** isSprinting */
    public boolean m_20142_() {
        return sprinting;
    }

    /** setSprinting */
    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** setShiftKeyDown */
    public void m_20260_(boolean down) {
        this.shiftKeyDown = down;
    }

    /** isSteppingCarefully */
    public boolean m_20161_() {
        return m_6144_();
    }

    /** isPassenger: nothing rides here. */
    public boolean m_20159_() {
        return false;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** isInWater: the fluid at the entity's block is water. */
    public boolean m_20069_() {
        return level.m_6425_(m_20183_()).m_76152_() == net.minecraft.world.level.material.Fluids.f_76193_;
    }

    /** isInLava: the fluid at the entity's block is lava. */
    public boolean m_20077_() {
        return level.m_6425_(m_20183_()).m_76152_() == net.minecraft.world.level.material.Fluids.f_76195_;
    }

    /** setTicksFrozen */
    public void m_146917_(int ticks) {
    }

    /** isInvulnerable */
    public boolean m_20147_() {
        return invulnerable;
    }

    /** setInvulnerable */
    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) {
        return m_213877_() || invulnerable && !source.m_269533_(DamageTypeTags.f_268738_)
                && !(source.m_7639_() instanceof Player p && p.m_7500_());
    }

    /** isPushable */
    public boolean m_6094_() {
        return false;
    }

    /** isPickable: whether projectiles and clicks can hit it. */
    public boolean m_6087_() {
        return false;
    }

    /** canChangeDimensions */
    public boolean m_6072_() {
        return true;
    }

    /** canRide */
    protected boolean m_7341_(Entity vehicle) {
        return true;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    // ---- removal ----

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** remove */
    public void m_142687_(RemovalReason reason) {
        m_142467_(reason);
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** setRemoved */
    public void m_142467_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    /** unsetRemoved */
    public void m_146912_() {
        removalReason = null;
    }

    // ---- combat and interaction ----

    /** hurt: a plain entity takes no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        f_19864_ = true;
        return false;
    }

    /** interact */
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** startSeenByPlayer */
    public void m_6457_(ServerPlayer player) {
    }

    /** stopSeenByPlayer */
    public void m_6452_(ServerPlayer player) {
    }

    // ---- sound (nothing is played) ----

    /** playSound */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
    }

    /** getSoundSource */
    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    /** playStepSound */
    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    // ---- ticking ----

    /** tick */
    public void m_8119_() {
        m_6075_();
    }

    /** baseTick: counts the tick and applies the void below the world. */
    public void m_6075_() {
        f_19797_++;
        if (!level.m_5776_() && y < level.m_141937_() - 64) {
            m_6469_(m_269291_().m_269341_(), 4.0F);
            if (!(this instanceof LivingEntity)) m_146870_();
        }
    }

    /** defineSynchedData */
    protected abstract void m_8097_();

    // ---- saving ----

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // The game writes position, motion and rotation as the list tags "Pos", "Motion" and
        // "Rotation". These separate PosX/MotionX/Yaw keys are understood only by this class's own
        // load.
        tag.m_128347_("PosX", x);
        tag.m_128347_("PosY", y);
        tag.m_128347_("PosZ", z);
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128379_("CustomNameVisible", customNameVisible);
        // The game stores the custom name as serialized JSON text. This keeps only the plain
        // string, so styling is lost, and load rebuilds it as literal text.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
        // The game saves "Tags" as a list of strings. Here each tag is a boolean key in a
        // compound, and load reads back the key names.
        CompoundTag tagSet = new CompoundTag();
        for (String t : tags) tagSet.m_128379_(t, true);
        tag.m_128365_("Tags", tagSet);
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        m_146922_(tag.m_128457_("Yaw"));
        m_146926_(tag.m_128457_("Pitch"));
        f_19789_ = tag.m_128457_("FallDistance");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        noGravity = tag.m_128471_("NoGravity");
        customNameVisible = tag.m_128471_("CustomNameVisible");
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        tags.clear();
        tags.addAll(tag.m_128469_("Tags").m_128431_());
        m_7378_(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "', x=" + x + ", y=" + y + ", z=" + z + "]";
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }
}
