/*
 * Block item whose tooltip first gets the gray lore lines from LoreItem.appendLore, keyed by its
 * description id, and then whatever BlockItem adds.
 */
package com.valvomex.piglinresonance.content;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public class LoreBlockItem extends BlockItem {
    public LoreBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Lore is added first, so the flavor text sits above the base tooltip lines.
        LoreItem.appendLore(m_5524_(), tooltip);
        super.m_7373_(stack, level, tooltip, flag);
    }
}
