// Stand-in for Minecraft's Mob: goals and targets (GoalSelector runs canUse/tick once per tick),
// navigation without pathfinding, equipment slots, NoAI and persistence, melee hits, interaction.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    /** goalSelector */
    protected final GoalSelector f_21345_;
    /** targetSelector */
    protected final GoalSelector f_21346_;
    /** moveControl */
    protected MoveControl f_21342_;
    /** navigation */
    protected PathNavigation f_21344_;
    /** xpReward */
    protected int f_21364_;

    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] armorItems = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    private LivingEntity target;
    private boolean noAi;
    private boolean persistenceRequired;
    private boolean spawnCancelled;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21342_ = new MoveControl(this);
        this.f_21344_ = m_6037_(level);
        if (level != null && !level.m_5776_()) m_8099_();
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0);
    }

    /** registerGoals */
    protected void m_8099_() {
    }

    /** createNavigation */
    protected PathNavigation m_6037_(Level level) {
        return new GroundPathNavigation(this, level);
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return f_21344_;
    }

    // ---- target ----

    /** getTarget */
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget */
    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    /** doHurtTarget: a melee hit for the mob's attack damage. */
    public boolean m_7327_(Entity target) {
        float damage = m_21051_(Attributes.f_22281_) == null ? 0.0F : (float) m_21133_(Attributes.f_22281_);
        // Unlike Minecraft, no enchantment bonus, knockback or fire aspect is added to the hit.
        return target.m_6469_(m_269291_().mobAttack(this), damage);
    }

    // ---- AI switches ----

    /** setNoAi */
    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    @Override
    boolean isEffectiveAi() {
        return super.isEffectiveAi() && !noAi;
    }

    /** A mob without AI stays where it is: it neither falls nor is carried by its motion. */
    @Override
    protected boolean movedByServer() {
        return !noAi;
    }

    /** serverAiStep: target goals, then goals, then the mob's own step. */
    @Override
    protected void m_6140_() {
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        // Minecraft also ticks the move, look and jump controls here; in this stub MoveControl
        // never runs.
        f_21344_.m_7638_();
        m_8024_();
    }

    /** customServerAiStep */
    protected void m_8024_() {
    }

    /** spawnAnim: only clients show the puff. */
    public void m_21373_() {
    }

    // ---- despawning ----

    /** setPersistenceRequired */
    public void m_21530_() {
        this.persistenceRequired = true;
    }

    /** removeWhenFarAway */
    public boolean m_6785_(double distanceSqr) {
        return true;
    }

    /** shouldDespawnInPeaceful */
    protected boolean m_6149_() {
        return false;
    }

    /** checkDespawn: a non-persistent mob more than 128 blocks from every player goes away. */
    public void m_6043_() {
        if (persistenceRequired) return;
        double nearest = Double.MAX_VALUE;
        for (Player player : m_9236_().m_6907_()) {
            if (!player.m_5833_()) nearest = Math.min(nearest, player.m_20280_(this));
        }
        if (nearest != Double.MAX_VALUE && nearest > 128 * 128 && m_6785_(nearest)) m_146870_();
    }

    /** canBeLeashed */
    public boolean m_6573_(Player player) {
        return !(this instanceof Enemy);
    }

    /** Forge: whether a spawn-finalisation listener cancelled this mob's spawn. */
    public boolean isSpawnCancelled() {
        return spawnCancelled;
    }

    /** Forge: cancels this mob's spawn. */
    public void setSpawnCancelled(boolean cancel) {
        this.spawnCancelled = cancel;
    }

    // ---- interaction ----

    /** interact: hands the click to mobInteract. */
    @Override
    public final InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (!m_6084_()) return InteractionResult.PASS;
        // Unlike Minecraft, leads, name tags and spawn eggs are not handled before mobInteract.
        return m_6071_(player, hand);
    }

    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // ---- equipment ----

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? handItems[slot.m_20749_()] : armorItems[slot.m_20749_()];
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) handItems[slot.m_20749_()] = stack;
        else armorItems[slot.m_20749_()] = stack;
    }

    // ---- sound (nothing is played) ----

    /** getAmbientSound */
    protected SoundEvent m_7515_() {
        return null;
    }

    /** getAmbientSoundInterval */
    public int m_8100_() {
        return 80;
    }

    // ---- saving ----

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("NoAI", noAi);
        // Hand and armour items are not saved, unlike Minecraft.
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        noAi = tag.m_128471_("NoAI");
        persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
