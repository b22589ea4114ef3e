// Stand-in for Curios's ICurioItem: the hooks an item gets while it sits in a curio slot.
package top.theillusivec4.curios.api.type.capability;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {

    /** Called every tick of the wearer while the stack is equipped. */
    default void curioTick(SlotContext slotContext, ItemStack stack) {
    }

    /** Called when {@code stack} leaves its slot, {@code newStack} taking its place. */
    default void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
    }

    /** Whether using the item equips it into a free slot. */
    default boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return false;
    }

    /** Whether the wearer can walk on powder snow. */
    default boolean canWalkOnPowderedSnow(SlotContext slotContext, ItemStack stack) {
        return false;
    }

    /**
     * Modifiers applied to the wearer while equipped; {@code uuid} is unique to the slot, so the
     * same item in two slots does not clash.
     */
    default Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid,
                                                                        ItemStack stack) {
        return LinkedHashMultimap.create();
    }
}
