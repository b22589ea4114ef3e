// Stand-in for Minecraft's Item (with Forge's IForgeItem hooks the mod overrides): item properties and default use behaviour.
package net.minecraft.world.item;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    @Nullable
    private final Item craftingRemainingItem;
    @Nullable
    private String descriptionId;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** getDefaultInstance */
    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    /** getMaxStackSize */
    public int m_41459_() {
        return maxStackSize;
    }

    /** getMaxDamage */
    public int m_41462_() {
        return maxDamage;
    }

    /** hasCraftingRemainingItem */
    public boolean m_41469_() {
        return craftingRemainingItem != null;
    }

    /** getDescriptionId: "item.namespace.path" from the registry id. */
    public String m_5524_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7854_(this).map(ResourceKey::m_135782_).orElse(null);
            if (id == null) return "item.unregistered";
            descriptionId = "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    /** getDescriptionId for a stack */
    public String m_5671_(ItemStack stack) {
        return m_5524_();
    }

    /** getDescription */
    public Component m_41466_() {
        return Component.m_237115_(m_5524_());
    }

    /** getName: the stack's default display name. */
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5671_(stack));
    }

    /** appendHoverText: no lines by default. */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** isFoil: enchanted stacks glint. */
    public boolean m_5812_(ItemStack stack) {
        return stack.m_41790_();
    }

    /** use: passes by default. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** useOn: passes by default. */
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** finishUsingItem: the stack stays as it is by default. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return stack;
    }

    /** onUseTick */
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingTicks) {
    }

    /** getUseDuration: 0 means the item is not held in use. */
    public int m_8105_(ItemStack stack) {
        return 0;
    }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    /** inventoryTick */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    /** isValidRepairItem */
    public boolean m_6832_(ItemStack stack, ItemStack repair) {
        return false;
    }

    /** getDrinkingSound */
    public SoundEvent m_6023_() {
        return SoundEvents.f_11970_;
    }

    /** getEatingSound */
    public SoundEvent m_6061_() {
        return SoundEvents.f_11912_;
    }

    /**
     * getPlayerPOVHitResult: ray from the player's eyes along the look direction, as far as the
     * player's block reach.
     */
    protected static BlockHitResult m_41435_(Level level, Player player, ClipContext.Fluid fluidMode) {
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20252_(1F).m_82490_(player.getBlockReach()));
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluidMode, player));
    }

    // --- Forge's IForgeItem hooks ---

    /** Runs before the clicked block is used; PASS lets the normal order go on. */
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        return InteractionResult.PASS;
    }

    public boolean hasCraftingRemainingItem(ItemStack stack) {
        return m_41469_();
    }

    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return m_41469_() ? new ItemStack(craftingRemainingItem) : ItemStack.f_41583_;
    }

    public int getMaxStackSize(ItemStack stack) {
        return m_41459_();
    }

    public int getMaxDamage(ItemStack stack) {
        return m_41462_();
    }

    /** Capabilities a stack of this item carries (e.g. a bucket's fluid handler); none by default. */
    @Nullable
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return null;
    }

    @Override
    public String toString() {
        return BuiltInRegistries.f_257033_.m_7854_(this).map(key -> key.m_135782_().m_135815_())
                .orElse(getClass().getSimpleName());
    }

    /** Builder of an item's fixed properties. */
    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        @Nullable
        Item craftingRemainingItem;

        /** stacksTo */
        public Properties m_41487_(int size) {
            if (maxDamage > 0) throw new IllegalStateException("A damageable item cannot stack");
            this.maxStackSize = size;
            return this;
        }

        /** defaultDurability: durability unless one is already set. */
        public Properties m_41499_(int durability) {
            return maxDamage == 0 ? m_41503_(durability) : this;
        }

        /** durability: damageable items stack to one. */
        public Properties m_41503_(int durability) {
            this.maxDamage = durability;
            this.maxStackSize = 1;
            return this;
        }

        /** craftRemainder */
        public Properties m_41495_(Item remainder) {
            this.craftingRemainingItem = remainder;
            return this;
        }

        /** rarity */
        public Properties m_41497_(Rarity rarity) {
            // The rarity is dropped here, unlike the real builder, which keeps it for the name
            // colour.
            return this;
        }

        /** fireResistant */
        public Properties m_41486_() {
            // Ignored here, unlike the real builder, whose dropped items then survive fire and
            // lava.
            return this;
        }
    }

    /** Forge: whether a sneak-click with this item still lets the block be used; by default it does not. */
    public boolean doesSneakBypassUse(ItemStack stack, net.minecraft.world.level.LevelReader level, net.minecraft.core.BlockPos pos, Player player) {
        return false;
    }
}
