// Stand-in for Curios's curio inventory: each player's equipped curios, their modifiers, and their per-tick calls.
package top.theillusivec4.curios.common;

import com.google.common.collect.Multimap;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Slots are made on demand: a slot type gets as many indices as have been filled. Equipping a
 * {@link ICurioItem} adds its attribute modifiers to the wearer (as transient modifiers with a
 * per-slot UUID) and unequipping removes them again and calls {@code onUnequip}.
 * The wearer's tick must call {@link #tick(LivingEntity)}.
 */
public final class CuriosInventory implements ICuriosItemHandler {

    private static final Map<LivingEntity, CuriosInventory> INVENTORIES =
            Collections.synchronizedMap(new WeakHashMap<>());

    private final LivingEntity wearer;
    private final Map<String, List<ItemStack>> slots = new LinkedHashMap<>();

    private CuriosInventory(LivingEntity wearer) {
        this.wearer = wearer;
    }

    /** The wearer's inventory, made on first use; null for entities without one (non-players). */
    public static CuriosInventory of(LivingEntity entity) {
        if (!(entity instanceof Player)) {
            return null;
        }
        return INVENTORIES.computeIfAbsent(entity, CuriosInventory::new);
    }

    /** Hook for the wearer's tick: calls {@code curioTick} of every equipped curio item. */
    public static void tick(LivingEntity entity) {
        CuriosInventory inventory = INVENTORIES.get(entity);
        if (inventory != null) {
            inventory.tickCurios();
        }
    }

    private void tickCurios() {
        // A copy, so a curio that changes the slots during its tick does not upset the loop.
        for (Map.Entry<String, List<ItemStack>> slot : new ArrayList<>(slots.entrySet())) {
            List<ItemStack> stacks = new ArrayList<>(slot.getValue());
            for (int i = 0; i < stacks.size(); i++) {
                ItemStack stack = stacks.get(i);
                if (!stack.m_41619_() && stack.m_41720_() instanceof ICurioItem curio) {
                    curio.curioTick(context(slot.getKey(), i), stack);
                }
            }
        }
    }

    @Override
    public boolean isEquipped(Item item) {
        return isEquipped(stack -> stack.m_41720_() == item);
    }

    @Override
    public boolean isEquipped(Predicate<ItemStack> filter) {
        for (List<ItemStack> stacks : slots.values()) {
            for (ItemStack stack : stacks) {
                if (!stack.m_41619_() && filter.test(stack)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        if (index < 0) {
            throw new IndexOutOfBoundsException("Curio slot index " + index);
        }
        List<ItemStack> stacks = slots.computeIfAbsent(identifier, k -> new ArrayList<>());
        // Grows the type's list to reach the index, padding with empty stacks; in Curios each slot
        // type's count comes from its slot-type data instead.
        while (stacks.size() <= index) {
            stacks.add(ItemStack.f_41583_);
        }
        ItemStack old = stacks.get(index);
        ItemStack put = stack == null ? ItemStack.f_41583_ : stack;
        SlotContext context = context(identifier, index);
        UUID uuid = slotUuid(identifier, index);
        if (!old.m_41619_() && old.m_41720_() instanceof ICurioItem curio) {
            for (Map.Entry<Attribute, AttributeModifier> e : curio.getAttributeModifiers(context, uuid, old).entries()) {
                AttributeInstance instance = wearer.m_21051_(e.getKey());
                if (instance != null) {
                    instance.m_22120_(uuid);
                }
            }
            curio.onUnequip(context, put, old);
        }
        stacks.set(index, put);
        if (!put.m_41619_() && put.m_41720_() instanceof ICurioItem curio) {
            Multimap<Attribute, AttributeModifier> modifiers = curio.getAttributeModifiers(context, uuid, put);
            for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entries()) {
                AttributeInstance instance = wearer.m_21051_(e.getKey());
                if (instance != null) {
                    instance.m_22120_(uuid);
                    instance.m_22125_(e.getValue());
                }
            }
        }
    }

    /**
     * Equips a curio whose item allows equipping from use into the first empty slot of a kind its
     * curios:&lt;slot&gt; item tags name (a new index when all are full); the hand's stack is used up
     * outside creative. False when the item is no such curio.
     */
    public boolean equipFromUse(ItemStack stack) {
        if (stack.m_41619_() || !(stack.m_41720_() instanceof ICurioItem curio)) {
            return false;
        }
        List<String> kinds = BuiltInRegistries.f_257033_.tagsOf(stack.m_41720_())
                .map(TagKey::f_203868_).filter(id -> id.m_135827_().equals("curios"))
                .map(ResourceLocation::m_135815_).toList();
        for (String kind : kinds) {
            List<ItemStack> stacks = slots.getOrDefault(kind, List.of());
            int index = 0;
            while (index < stacks.size() && !stacks.get(index).m_41619_()) {
                index++;
            }
            if (!curio.canEquipFromUse(context(kind, index), stack)) {
                continue;
            }
            if (wearer.m_9236_().m_5776_()) {
                return true;
            }
            ItemStack one = stack.m_41777_();
            one.m_41764_(1);
            setEquippedCurio(kind, index, one);
            if (!(wearer instanceof Player player && player.m_150110_().f_35937_)) {
                stack.m_41774_(1);
            }
            return true;
        }
        return false;
    }

    private SlotContext context(String identifier, int index) {
        return new SlotContext(identifier, wearer, index, false, true);
    }

    /** The modifier UUID of one slot, stable across equips. */
    static UUID slotUuid(String identifier, int index) {
        return UUID.nameUUIDFromBytes((identifier + index).getBytes(StandardCharsets.UTF_8));
    }
}
