// Stand-in for Minecraft's Rarity: item rarity tiers.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

public enum Rarity {
    COMMON(ChatFormatting.WHITE),
    UNCOMMON(ChatFormatting.YELLOW),
    RARE(ChatFormatting.AQUA),
    EPIC(ChatFormatting.LIGHT_PURPLE);

    /**
     * The colour is dropped here; Minecraft keeps it in a color field.
     */
    Rarity(ChatFormatting color) {
    }
}
