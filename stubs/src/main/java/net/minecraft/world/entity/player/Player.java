// Stand-in for Minecraft's Player: profile, inventory, abilities, item cooldowns, stats, the
// messages sent to the player (kept in a list for the start to print), entity interaction and
// Forge's player tick and break-speed events. Players are not moved by the server.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import dev.latvian.mods.kubejs.core.WithPersistentData;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity implements WithPersistentData {
    private final GameProfile gameProfile;
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    /** KubeJS: the scripts' persistent data of this player. */
    private final CompoundTag kubeData = new CompoundTag();
    /** inventoryMenu: the menu of the player's own inventory, open when nothing else is */
    public final AbstractContainerMenu f_36095_;
    /** containerMenu: the menu the player has open */
    public AbstractContainerMenu f_36096_;

    /** Forge: the key under which data that survives death is kept in the persistent data. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = gameProfile;
        this.inventory = new Inventory(this);
        this.f_36095_ = new OwnInventoryMenu(this);
        this.f_36096_ = f_36095_;
        m_20084_(gameProfile.getId());
        // Minecraft places the player one block higher, at y + 1.
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    /** createAttributes, with Forge's block and entity reach */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_()
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22283_)
                .m_22266_(ForgeMod.BLOCK_REACH.get())
                .m_22266_(ForgeMod.ENTITY_REACH.get());
    }

    /** KubeJS's persistent data of the player. */
    @Override
    public CompoundTag kjs$getPersistentData() {
        return kubeData;
    }

    // ---- identity ----

    /** getGameProfile */
    public GameProfile m_36316_() {
        return gameProfile;
    }

    /** getName */
    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    /** getScoreboardName */
    @Override
    public String m_6302_() {
        return gameProfile.getName();
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** isCreative: the creative flag of the abilities. */
    public boolean m_7500_() {
        // Minecraft's server player takes this from its game mode; here the instabuild flag
        // decides.
        return abilities.f_35937_;
    }

    @Override
    public float m_20192_() {
        // Fixed here; Minecraft lowers it in some poses, to 1.27 when crouching.
        return 1.62F;
    }

    // ---- messages ----

    /** A message the player was sent: channel "system" (chat) or "action bar", and its text. */
    public record Message(String channel, Component text) {
        @Override
        public String toString() {
            return "[" + channel + "] " + text.getString();
        }
    }

    /** The messages sent to this player, oldest first; whoever prints them may clear the list. */
    public List<Message> receivedMessages() {
        return messages;
    }

    /** sendSystemMessage */
    @Override
    public void m_213846_(Component message) {
        messages.add(new Message("system", message));
    }

    /** displayClientMessage: in chat, or above the hotbar when overlay is set. */
    public void m_5661_(Component message, boolean overlay) {
        messages.add(new Message(overlay ? "action bar" : "system", message));
    }

    /** playNotifySound: nothing is played. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** awardStat */
    public void m_36246_(Stat<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    // ---- equipment ----

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    /** drop: throws the stack out in front of the player. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        if (stack.m_41619_()) return null;
        // includeThrower is ignored; Minecraft then records the player as thrower.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + m_20192_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        Vec3 look = m_20154_();
        item.m_20334_(look.f_82479_ * 0.3, look.f_82480_ * 0.3 + 0.1, look.f_82481_ * 0.3);
        if (!m_9236_().m_5776_()) m_9236_().m_7967_(item);
        return item;
    }

    /** interactOn: Forge's EntityInteract event first, then the entity's own interaction. */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        if (m_5833_()) return InteractionResult.PASS;
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, entity);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        // Minecraft falls back to the held item's interaction with a living entity; here the
        // entity's answer is final.
        return entity.m_6096_(this, hand);
    }

    /** closeContainer: the open menu is closed and the inventory menu is current again. */
    public void m_6915_() {
        if (f_36096_ != f_36095_) f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }

    /** The menu of the player's own inventory: its 41 slots, nothing to move between. */
    private static final class OwnInventoryMenu extends AbstractContainerMenu {
        private final Player owner;

        OwnInventoryMenu(Player owner) {
            super(null, 0);
            this.owner = owner;
            for (int i = 0; i < owner.inventory.m_6643_(); i++) m_38897_(new Slot(owner.inventory, i, 0, 0));
        }

        @Override
        public ItemStack m_7648_(Player player, int index) {
            return ItemStack.f_41583_;
        }

        @Override
        public boolean m_6875_(Player player) {
            return player == owner;
        }
    }

    // ---- Forge ----

    /** Forge: how fast the player breaks the block, after haste, fatigue and BreakSpeed listeners. */
    public float getDigSpeed(BlockState state, BlockPos pos) {
        // Minecraft starts from the held tool's speed and its efficiency bonus; here from 1.
        float speed = 1.0F;
        MobEffectInstance haste = m_21124_(MobEffects.f_19598_);
        if (haste != null) speed *= 1.0F + (haste.m_19564_() + 1) * 0.2F;
        MobEffectInstance fatigue = m_21124_(MobEffects.f_19599_);
        if (fatigue != null) {
            speed *= switch (fatigue.m_19564_()) {
                case 0 -> 0.3F;
                case 1 -> 0.09F;
                case 2 -> 0.0027F;
                default -> 8.1E-4F;
            };
        }
        // Minecraft skips this slowdown with aqua affinity; here it always applies.
        if (m_20069_()) speed /= 5.0F;
        if (!m_20096_()) speed /= 5.0F;
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(this, state, speed, pos);
        return MinecraftForge.EVENT_BUS.post(event) ? -1.0F : event.getNewSpeed();
    }

    /** Forge: how far the player reaches blocks. */
    public double getBlockReach() {
        double reach = m_21133_(ForgeMod.BLOCK_REACH.get());
        return m_7500_() ? reach + 0.5 : reach;
    }

    // ---- ticking ----

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** aiStep: the inventory's items tick first. */
    @Override
    public void m_8107_() {
        inventory.m_36068_();
        super.m_8107_();
    }

    @Override
    protected boolean movedByServer() {
        return false;
    }
}
