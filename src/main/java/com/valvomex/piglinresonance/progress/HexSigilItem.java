/*
 * The witch sigil is a foil lore item that stays in the crafting grid, because each craft that
 * uses it leaves a single sigil behind.
 */
package com.valvomex.piglinresonance.progress;

import com.valvomex.piglinresonance.content.LoreItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Печать ведьмы: после крафта одна штука возвращается в сетку.
 */
public class HexSigilItem extends LoreItem {
    public HexSigilItem(Item.Properties properties) {
        super(properties, true);
    }

    @Override
    public boolean hasCraftingRemainingItem(ItemStack stack) {
        return true;
    }

    @Override
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        // The leftover is a one-item copy, so even a stack of several sigils leaves exactly one.
        return stack.m_255036_(1);
    }
}
