// Stand-in for Minecraft's ItemStack (with Forge's capability and remainder hooks): item, count and NBT tag, damage, NBT save/load.
package net.minecraft.world.item;

import java.util.Objects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public final class ItemStack implements ICapabilityProvider {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    private static final String TAG_DAMAGE = "Damage";
    private static final String TAG_DISPLAY = "display";
    private static final String TAG_NAME = "Name";
    private static final String TAG_ENCH = "Enchantments";

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;
    /** Capabilities from Item.initCapabilities, built on first query. */
    @Nullable
    private ICapabilityProvider capabilities;
    private boolean capabilitiesBuilt;

    public ItemStack(@Nullable ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** of: reads a stack saved by {@link #m_41739_}; unknown ids give the empty stack. */
    public static ItemStack m_41712_(CompoundTag nbt) {
        // Malformed data is not caught here. Minecraft's of() catches such runtime errors and
        // returns the empty stack.
        ResourceLocation id = ResourceLocation.m_135820_(nbt.m_128461_("id"));
        if (id == null) return f_41583_;
        Item item = BuiltInRegistries.f_257033_.m_7745_(id);
        if (item == null || item == Items.f_41852_) return f_41583_;
        ItemStack stack = new ItemStack(item, nbt.m_128445_("Count"));
        if (nbt.m_128425_("tag", 10)) stack.tag = nbt.m_128469_("tag").m_6426_();
        return stack;
    }

    /** save: id, Count and tag (when present). */
    public CompoundTag m_41739_(CompoundTag nbt) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(m_41720_());
        nbt.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        nbt.m_128344_("Count", (byte) count);
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }

        /** Forge: whether a sneak-click with this stack still lets the block be used (an empty hand does). */
    public boolean doesSneakBypassUse(net.minecraft.world.level.LevelReader level, net.minecraft.core.BlockPos pos, Player player) {
        return m_41619_() || m_41720_().doesSneakBypassUse(this, level, pos, player);
    }

/** isEmpty */
    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getItem: air for an empty stack. */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** is(Item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** getCount: 0 for an empty stack. */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** grow */
    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    /** shrink */
    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    /** split: takes up to amount items off this stack into a new one. */
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack part = m_255036_(taken);
        m_41774_(taken);
        return part;
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** copyWithCount */
    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = m_41777_();
        copy.m_41764_(count);
        return copy;
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41720_().getMaxStackSize(this);
    }

    /** isStackable */
    public boolean m_41753_() {
        return m_41741_() > 1 && (!m_41763_() || !m_41768_());
    }

    // --- tag ---

    /** getTag */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** setTag */
    public void m_41751_(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    // --- damage ---

    /** isDamageableItem */
    public boolean m_41763_() {
        return !m_41619_() && m_41720_().getMaxDamage(this) > 0 && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    /** isDamaged */
    public boolean m_41768_() {
        return m_41763_() && m_41773_() > 0;
    }

    /** getDamageValue */
    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_(TAG_DAMAGE);
    }

    /** setDamageValue */
    public void m_41721_(int damage) {
        m_41784_().m_128405_(TAG_DAMAGE, Math.max(0, damage));
    }

    /** getMaxDamage */
    public int m_41776_() {
        return m_41720_().getMaxDamage(this);
    }

    /**
     * hurtAndBreak: adds damage on the server unless the entity is a creative player; when the
     * damage reaches the maximum the callback runs and one item of the stack breaks.
     */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, java.util.function.Consumer<T> onBroken) {
        if (entity.m_9236_().m_5776_() || !m_41763_()) return;
        if (entity instanceof Player player && player.m_150110_().f_35937_) return;
        if (amount <= 0) return;
        // Unlike Minecraft, this runs no Unbreaking roll, no Forge damageItem hook and no stat or
        // advancement trigger, so every point of amount is added.
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    // --- names, rarity, enchantments ---

    /** hasCustomHoverName: display.Name is set. */
    public boolean m_41788_() {
        return tag != null && tag.m_128425_(TAG_DISPLAY, 10) && tag.m_128469_(TAG_DISPLAY).m_128425_(TAG_NAME, 8);
    }

    /** setHoverName: stores the plain text of the name as display.Name. */
    public ItemStack m_41714_(@Nullable Component name) {
        if (name == null) {
            if (tag != null && tag.m_128425_(TAG_DISPLAY, 10)) tag.m_128469_(TAG_DISPLAY).m_128473_(TAG_NAME);
            return this;
        }
        CompoundTag display = m_41784_().m_128469_(TAG_DISPLAY);
        // Only the plain string is kept, so any style or extra parts of the name are lost.
        // Minecraft saves the whole component as JSON.
        JsonObject json = new JsonObject();
        json.addProperty("text", name.getString());
        display.m_128359_(TAG_NAME, json.toString());
        tag.m_128365_(TAG_DISPLAY, display);
        return this;
    }

    /** getHoverName: the custom name when set, else the item's name. */
    public Component m_41786_() {
        if (m_41788_()) {
            String raw = tag.m_128469_(TAG_DISPLAY).m_128461_(TAG_NAME);
            return Component.m_237113_(plainText(raw));
        }
        return m_41720_().m_7626_(this);
    }

    private static String plainText(String raw) {
        try {
            JsonElement json = JsonParser.parseString(raw);
            if (json.isJsonPrimitive()) return json.getAsString();
            if (json.isJsonObject() && json.getAsJsonObject().has("text")) {
                return json.getAsJsonObject().get("text").getAsString();
            }
        } catch (RuntimeException ignored) {
            // not JSON: the raw text is the name
        }
        // Text that fails to parse becomes the name here. Minecraft instead removes such a Name
        // tag and shows the item's own name.
        return raw;
    }

    /** getEnchantmentTags: the Enchantments list ({id, lvl} entries). */
    public ListTag m_41785_() {
        return tag != null ? tag.m_128437_(TAG_ENCH, 10) : new ListTag();
    }

    /** isEnchanted */
    public boolean m_41790_() {
        return tag != null && tag.m_128425_(TAG_ENCH, 9) && !tag.m_128437_(TAG_ENCH, 10).isEmpty();
    }

    // --- use ---

    /** use */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    /** useOn */
    public InteractionResult m_41661_(UseOnContext context) {
        // Unlike Minecraft, there is no adventure-mode place check and no use statistic here.
        return m_41720_().m_6225_(context);
    }

    /** Forge's onItemUseFirst: the item's hook that runs before the clicked block is used. */
    public InteractionResult onItemUseFirst(UseOnContext context) {
        return m_41720_().onItemUseFirst(this, context);
    }

    /** inventoryTick */
    public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
        if (!m_41619_()) m_41720_().m_6883_(this, level, entity, slot, selected);
    }

    // --- Forge's IForgeItemStack ---

    public boolean hasCraftingRemainingItem() {
        return m_41720_().hasCraftingRemainingItem(this);
    }

    public ItemStack getCraftingRemainingItem() {
        return m_41720_().getCraftingRemainingItem(this);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (m_41619_()) return LazyOptional.empty();
        if (!capabilitiesBuilt) {
            capabilitiesBuilt = true;
            capabilities = m_41720_().initCapabilities(this, null);
        }
        return capabilities == null ? LazyOptional.empty() : capabilities.getCapability(cap, side);
    }

    // --- comparisons ---

    /** isSameItemSameTags: same item and equal tags. */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        // Capabilities are not compared here, unlike in Forge's version.
        return Objects.equals(a.tag, b.tag);
    }

    /** matches: same item, tags and count. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
