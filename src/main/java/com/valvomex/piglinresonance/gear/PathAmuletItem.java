package com.valvomex.piglinresonance.gear;

import com.valvomex.piglinresonance.compat.ArsPerks;
import com.valvomex.piglinresonance.content.LoreItem;
import com.valvomex.piglinresonance.path.ClassService;
import com.valvomex.piglinresonance.path.PlayerClass;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * The Path Amulet — a curio that makes your chosen class tangible: while it's equipped,
 * your path's signature traits apply as attribute modifiers — an Engineer reaches
 * farther, the Solo path is tougher, the Mystic gets a deeper mana well. When the
 * path changes, the benefits swap; unequipping clears them.
 */
public class PathAmuletItem extends LoreItem implements ICurioItem {

    /**
     * All three ids are shared across attributes; a modifier id only has to be unique within one
     * attribute, so reach, armour and health can reuse them.
     */
    private static final UUID PRIMARY_ID = UUID.fromString("7e4a5c1b-0d9e-4a36-8b2f-5c61e0a4d201");
    private static final UUID SECONDARY_ID = UUID.fromString("7e4a5c1b-0d9e-4a36-8b2f-5c61e0a4d202");
    private static final UUID TERTIARY_ID = UUID.fromString("7e4a5c1b-0d9e-4a36-8b2f-5c61e0a4d203");
    private static final String NAME = "piglinresonance:path_amulet";

    public PathAmuletItem(Item.Properties properties) {
        super(properties, true);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Only players on the logical server are updated, and only once every 20 ticks, so a path
        // change reaches the modifiers within about a second.
        if (slotContext.entity() instanceof Player player
                && !player.m_9236_().m_5776_()
                && player.f_19797_ % 20 == 0) {
            // Writing every path's modifiers each time means a path change swaps the bonuses
            // without any separate cleanup step.
            apply(player, ClassService.get(player));
        }
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        // Swapping one amulet for another keeps the bonuses; the next tick of the new one
        // refreshes them, so clearing here would only make them flicker.
        if (slotContext.entity() instanceof Player player
                && !player.m_9236_().m_5776_()
                && !(newStack.m_41720_() instanceof PathAmuletItem)) {
            // NONE matches no path, so every modifier is written as zero and removed.
            apply(player, PlayerClass.NONE);
        }
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    /**
     * Push the path's signature benefits as attribute modifiers; every path's modifiers
     * are written each time, so those of other paths are cleared.
     */
    public static void apply(Player player, PlayerClass path) {
        set(player, ForgeMod.BLOCK_REACH.get(), PRIMARY_ID,
                path == PlayerClass.ENGINEER ? 1.0D : 0.0D);
        set(player, ForgeMod.ENTITY_REACH.get(), SECONDARY_ID,
                path == PlayerClass.ENGINEER ? 0.5D : 0.0D);

        set(player, Attributes.f_22284_, PRIMARY_ID,
                path == PlayerClass.SOLO ? 2.0D : 0.0D);
        set(player, Attributes.f_22285_, SECONDARY_ID,
                path == PlayerClass.SOLO ? 1.0D : 0.0D);
        set(player, Attributes.f_22276_, TERTIARY_ID,
                path == PlayerClass.SOLO ? 2.0D : 0.0D);

        // Mystic — deeper mana well + faster recovery, via Ars's own attributes.
        Attribute maxMana = ArsPerks.get(ArsPerks.Kind.MAX_MANA);
        Attribute manaRegen = ArsPerks.get(ArsPerks.Kind.MANA_REGEN);
        // The Ars attributes may be absent, so the mana bonuses are skipped instead of failing.
        if (maxMana != null) {
            set(player, maxMana, PRIMARY_ID, path == PlayerClass.MYSTIC ? 100.0D : 0.0D);
        }
        if (manaRegen != null) {
            set(player, manaRegen, SECONDARY_ID, path == PlayerClass.MYSTIC ? 2.0D : 0.0D);
        }

        // Losing the health bonus can strand current HP above the new maximum — clamp it down.
        if (player.m_21223_() > player.m_21233_()) {
            // Setting health to the maximum, rather than killing or damaging, keeps the clamp
            // harmless when the health bonus is removed.
            player.m_21153_(player.m_21233_());
        }
    }

    /**
     * Writes one ADDITION modifier under the given id, or removes it when the amount is zero; an
     * attribute the player lacks is ignored.
     */
    private static void set(Player player, Attribute attribute, UUID id, double amount) {
        AttributeInstance inst = player.m_21051_(attribute);
        if (inst == null) {
            return;
        }
        // Skip the write when the amount is unchanged.
        AttributeModifier current = inst.m_22111_(id);
        // The 0.001 tolerance treats float noise as unchanged, so the 20-tick refresh does not
        // remove and re-add identical modifiers.
        if (current != null && Math.abs(current.m_22218_() - amount) < 1.0E-3D) {
            return;
        }
        // The old modifier is removed first because adding a second modifier with the same id is
        // not allowed.
        inst.m_22120_(id);
        // A zero amount leaves the attribute with no modifier at all, instead of a modifier that
        // adds nothing.
        if (amount != 0.0D) {
            inst.m_22118_(new AttributeModifier(id, NAME, amount,
                    AttributeModifier.Operation.ADDITION));
        }
    }
}
