// Stand-in for Minecraft's LivingEntity: health, attributes with modifiers, effects that tick
// down, absorption, hurt/death with Forge's LivingHurtEvent, LivingDamageEvent and
// LivingDeathEvent, item use, and a plain motion step (gravity, landing, drag).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Keeps health, effects and item use in plain fields and runs hurt, death and a simple motion step
 * on the server; it follows Minecraft's rules only in outline, so the notes below mark where this
 * stub does less.
 */
public abstract class LivingEntity extends Entity {
    private static final TagKey<DamageType> BYPASSES_ARMOR =
            TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("bypasses_armor"));
    private static final TagKey<DamageType> BYPASSES_COOLDOWN =
            TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("bypasses_cooldown"));
    private static final TagKey<DamageType> IS_FIRE =
            TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("is_fire"));

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    private float absorptionAmount;
    private float lastHurt;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private Player lastHurtByPlayer;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    /** dead */
    protected boolean f_20890_;
    /** hurtTime */
    public int f_20916_;
    /** deathTime */
    public int f_20919_;
    /** yBodyRot */
    public float f_20883_;
    /** yHeadRot */
    public float f_20885_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
    }

    @Override
    protected void m_8097_() {
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        return new AttributeSupplier.Builder()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_)
                .m_22266_(Attributes.f_22285_);
    }

    // ---- attributes ----

    /** getAttribute: null when this entity's type lacks the attribute. */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = m_21051_(attribute);
        if (instance == null) throw new IllegalArgumentException("Entity has no attribute " + attribute);
        return instance.m_22135_();
    }

    /** getAttributeBaseValue */
    public double m_21172_(Attribute attribute) {
        AttributeInstance instance = m_21051_(attribute);
        if (instance == null) throw new IllegalArgumentException("Entity has no attribute " + attribute);
        return instance.m_22115_();
    }

    // ---- health ----

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** setHealth: clamped to [0, max health]. */
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** heal */
    public void m_5634_(float amount) {
        // Heals without posting Forge's LivingHealEvent, unlike Minecraft with Forge, where
        // listeners can change or cancel the amount.
        float h = m_21223_();
        if (h > 0.0F) m_21153_(h + amount);
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return m_21223_() <= 0.0F;
    }

    /** isAlive */
    @Override
    public boolean m_6084_() {
        return !m_213877_() && m_21223_() > 0.0F;
    }

    /** isPickable */
    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    /** isPushable */
    @Override
    public boolean m_6094_() {
        return m_6084_() && !m_5833_();
    }

    /** getAbsorptionAmount */
    public float m_6103_() {
        return absorptionAmount;
    }

    /** setAbsorptionAmount */
    public void m_7911_(float amount) {
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    /** getMobType */
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    /** isBaby */
    public boolean m_6162_() {
        return false;
    }

    // ---- effects ----

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance instance) {
        return m_147207_(instance, null);
    }

    /** addEffect from a source: new effects apply, a repeated one merges into the running one. */
    public boolean m_147207_(MobEffectInstance instance, Entity source) {
        if (!m_7301_(instance)) return false;
        MobEffectInstance existing = activeEffects.get(instance.m_19544_());
        if (existing == null) {
            activeEffects.put(instance.m_19544_(), instance);
            if (!m_9236_().m_5776_()) instance.m_19544_().m_6385_(this, attributes, instance.m_19564_());
            return true;
        }
        int oldAmplifier = existing.m_19564_();
        if (existing.m_19558_(instance)) {
            if (!m_9236_().m_5776_()) {
                existing.m_19544_().m_6386_(this, attributes, oldAmplifier);
                existing.m_19544_().m_6385_(this, attributes, existing.m_19564_());
            }
            return true;
        }
        return false;
    }

    /** canBeAffected: undead take no regeneration. */
    public boolean m_7301_(MobEffectInstance instance) {
        // Only regeneration is refused to undead in this stub; Minecraft also refuses them poison,
        // and Forge asks MobEffectEvent.Applicable listeners, which are never asked here.
        return !(m_6336_() == MobType.f_21641_ && instance.m_19544_() == MobEffects.f_19605_);
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        if (!m_9236_().m_5776_()) effect.m_6386_(this, attributes, removed.m_19564_());
        return true;
    }

    /** tickEffects: each effect acts and counts down; run-out ones are taken off. */
    protected void m_21217_() {
        Iterator<Map.Entry<MobEffect, MobEffectInstance>> it = new ArrayList<>(activeEffects.entrySet()).iterator();
        while (it.hasNext()) {
            Map.Entry<MobEffect, MobEffectInstance> e = it.next();
            MobEffectInstance instance = e.getValue();
            if (!instance.m_19552_(this, () -> { })) {
                if (!m_9236_().m_5776_() && activeEffects.get(e.getKey()) == instance) {
                    activeEffects.remove(e.getKey());
                    e.getKey().m_6386_(this, attributes, instance.m_19564_());
                }
            }
        }
    }

    // ---- equipment ----

    /** getItemBySlot */
    public abstract ItemStack m_6844_(EquipmentSlot slot);

    /** setItemSlot */
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** swing: only the client animates it. */
    public void m_6674_(InteractionHand hand) {
    }

    /** broadcastBreakEvent: only clients show the breaking item. */
    public void m_21190_(InteractionHand hand) {
    }

    /** isFallFlying */
    public boolean m_21255_() {
        return false;
    }

    /** startUsingItem: the held item is used for its use duration, then finishes. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.m_41720_().m_8105_(stack);
    }

    /** isUsingItem */
    public boolean m_6117_() {
        return !useItem.m_41619_() && useItemRemaining > 0;
    }

    /** stopUsingItem */
    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    private void updateUsingItem() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != useItem) {
            m_5810_();
            return;
        }
        useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        if (--useItemRemaining == 0 && !m_9236_().m_5776_()) {
            ItemStack used = useItem;
            ItemStack result = used.m_41720_().m_5922_(used, m_9236_(), this);
            m_5810_();
            if (result != used) m_21008_(usedHand, result);
        }
    }

    // ---- combat ----

    /** getLastHurtByMob */
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** setLastHurtByMob */
    public void m_6703_(LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    /** getLastHurtByMobTimestamp */
    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    /**
     * hurt: honours invulnerability and the 10-tick grace after a hit (a stronger hit then deals
     * only the difference), then applies the damage and dies when health runs out.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No Forge LivingAttackEvent is posted and shields never block in this stub, unlike
        // Minecraft with Forge; knockback and hurt sounds are also left out.
        if (m_6673_(source)) return false;
        if (m_9236_().m_5776_()) return false;
        if (m_21224_()) return false;
        if (source.m_269533_(IS_FIRE) && (m_6095_().m_20672_() || m_21023_(MobEffects.f_19607_))) return false;
        boolean fresh = true;
        if (f_19802_ > 10 && !source.m_269533_(BYPASSES_COOLDOWN)) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20916_ = 10;
        }
        Entity cause = source.m_7639_();
        if (cause instanceof LivingEntity living) m_6703_(living);
        if (cause instanceof Player player) lastHurtByPlayer = player;
        if (fresh) f_19864_ = true;
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /**
     * actuallyHurt: LivingHurtEvent may change or cancel the amount, then armour (unless the
     * damage bypasses it) and absorption take their share, then LivingDamageEvent, then health.
     */
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0) return;
        // Only armour and toughness reduce the amount here; unlike Minecraft, the Resistance
        // effect and protection enchantments are not applied and the armour takes no wear.
        amount = damageAfterArmor(source, amount);
        float afterAbsorption = Math.max(amount - m_6103_(), 0.0F);
        m_7911_(m_6103_() - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        float dealt = damage.getAmount();
        if (dealt != 0.0F) m_21153_(m_21223_() - dealt);
    }

    private float damageAfterArmor(DamageSource source, float amount) {
        if (source.m_269533_(BYPASSES_ARMOR)) return amount;
        AttributeInstance armorInstance = m_21051_(Attributes.f_22284_);
        AttributeInstance toughnessInstance = m_21051_(Attributes.f_22285_);
        float armor = armorInstance == null ? 0.0F : (float) armorInstance.m_22135_();
        float toughness = toughnessInstance == null ? 0.0F : (float) toughnessInstance.m_22135_();
        float t = 2.0F + toughness / 4.0F;
        float effective = Math.max(Math.min(armor - amount / t, 20.0F), armor * 0.2F);
        effective = Math.min(effective, 20.0F);
        return amount * (1.0F - effective / 25.0F);
    }

    /** die: LivingDeathEvent may cancel; otherwise the entity is dead and drops its loot. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        if (!m_9236_().m_5776_()) {
            // Looting is always passed as 0 and only dropCustomDeathLoot runs, whereas Minecraft
            // computes looting and also drops the loot table, equipment and experience.
            m_7472_(source, 0, lastHurtByPlayer != null);
        }
    }

    /** dropCustomDeathLoot */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    /** tickDeath: the body stays 20 ticks, then is removed. */
    protected void m_6153_() {
        ++f_20919_;
        if (f_20919_ >= 20 && !m_9236_().m_5776_() && !m_213877_()) {
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(RemovalReason.KILLED);
        }
    }

    /** causeFallDamage: three blocks are free, each further block costs one point. */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // Unlike Minecraft, Jump Boost does not lower the damage, Forge's LivingFallEvent is not
        // posted and no fall sound plays; the formula itself gives, for 5.5 blocks at multiplier
        // 1, ceil(2.5) = 3 damage.
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    /** doPush */
    protected void m_7324_(Entity entity) {
    }

    // ---- sound (nothing is played) ----

    /** getHurtSound */
    protected SoundEvent m_7975_(DamageSource source) {
        // Returns null, whereas Minecraft gives the generic hurt sound; the death sound below
        // likewise returns null instead of the generic death sound.
        return null;
    }

    /** getDeathSound */
    protected SoundEvent m_5592_() {
        return null;
    }

    /** getSoundVolume */
    protected float m_6121_() {
        return 1.0F;
    }

    /** getVoicePitch */
    public float m_6100_() {
        return m_6162_() ? (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + 1.5F
                : (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + 1.0F;
    }

    // ---- ticking ----

    @Override
    public void m_8119_() {
        super.m_8119_();
        top.theillusivec4.curios.common.CuriosInventory.tick(this);
        updateUsingItem();
        m_8107_();
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (f_19802_ > 0) --f_19802_;
        if (f_20916_ > 0) --f_20916_;
        if (m_21224_()) m_6153_();
        m_21217_();
    }

    /** aiStep: runs the server-side AI, then moves by the current motion. */
    public void m_8107_() {
        if (!m_21224_() && isEffectiveAi()) m_6140_();
        if (!movedByServer()) return;
        Vec3 motion = m_20184_();
        m_6478_(MoverType.SELF, motion);
        double gravity = m_20068_() || m_20096_() ? 0.0 : 0.08;
        Vec3 now = m_20184_();
        float drag = m_20096_() ? 0.546F : 0.91F;
        // Water, lava, block friction and Forge's gravity attribute are ignored: ground drag is
        // fixed at 0.546, the value Minecraft gets for ordinary blocks.
        m_20334_(now.f_82479_ * drag, (now.f_82480_ - gravity) * 0.98, now.f_82481_ * drag);
    }

    /** Whether the server moves this entity by its motion each tick (players move themselves). */
    protected boolean movedByServer() {
        return true;
    }

    /** Whether this entity runs its AI (mobs with NoAI do not). */
    boolean isEffectiveAi() {
        return !m_9236_().m_5776_();
    }

    /** serverAiStep */
    protected void m_6140_() {
    }

    // ---- saving ----

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", m_21223_());
        tag.m_128350_("AbsorptionAmount", m_6103_());
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
        tag.m_128365_("Attributes", attributes.m_22180_());
        ListTag effects = new ListTag();
        for (MobEffectInstance instance : activeEffects.values()) effects.add(instance.m_19555_(new CompoundTag()));
        tag.m_128365_("ActiveEffects", effects);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        m_7911_(tag.m_128457_("AbsorptionAmount"));
        if (tag.m_128441_("Attributes")) attributes.m_22168_(tag.m_128437_("Attributes", 10));
        if (tag.m_128441_("ActiveEffects")) {
            ListTag effects = tag.m_128437_("ActiveEffects", 10);
            for (int i = 0; i < effects.size(); i++) {
                MobEffectInstance instance = MobEffectInstance.m_19560_(effects.m_128728_(i));
                if (instance != null) activeEffects.put(instance.m_19544_(), instance);
            }
        }
        if (tag.m_128441_("Health")) this.health = tag.m_128457_("Health");
        f_20916_ = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
    }
}
