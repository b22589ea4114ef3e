package com.valvomex.piglinresonance.life;

import com.valvomex.piglinresonance.content.LoreItem;
import com.valvomex.piglinresonance.registry.LifeItems;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Hush Ring — a curio that makes a sneaking wearer inaudible to Shushlings.
 */
public class HushRingItem extends LoreItem implements ICurioItem {

    public HushRingItem(Item.Properties properties) {
        // The true flag goes to LoreItem.
        super(properties, true);
    }

    /** Is this player wearing the Hush Ring in any curio slot? */
    public static boolean isWorn(Player player) {
        // With no curios inventory on the player the result is false, never an exception.
        return CuriosApi.getCuriosInventory(player)
                .resolve()
                .map(inv -> inv.isEquipped(LifeItems.HUSH_RING.get()))
                .orElse(false);
    }

    /** Sneaking while wearing it = silent. */
    public static boolean isSilent(Player player) {
        // Both conditions must hold: wearing the ring without sneaking still makes a player
        // audible.
        return player.m_6144_() && isWorn(player);
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        // Allows equipping straight from the hand with a use click, not only through the curio
        // screen.
        return true;
    }
}
