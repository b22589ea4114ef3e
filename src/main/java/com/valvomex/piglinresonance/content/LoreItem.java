package com.valvomex.piglinresonance.content;

import com.valvomex.piglinresonance.rift.RiftAltarBlock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

import org.jetbrains.annotations.Nullable;

/**
 * Item with hover-only flavor text.
 * Lines: <code>&lt;descriptionId&gt;.tooltip.0</code>, <code>.tooltip.1</code>…
 * (up to {@value #MAX_LINES}; stops at the first missing key).
 */
public class LoreItem extends Item {
    /**
     * Caps the lookup at keys .tooltip.0 to .tooltip.7, so a run of keys past 8 is ignored.
     */
    private static final int MAX_LINES = 8;

    private final boolean foil;

    public LoreItem(Properties properties) {
        this(properties, false);
    }

    public LoreItem(Properties properties, boolean foil) {
        super(properties);
        this.foil = foil;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // Forced glint overrides the item's own check; without the flag the default rule decides.
        return foil || super.m_5812_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Lore goes above anything the base class adds.
        appendLore(m_5524_(), tooltip);
        super.m_7373_(stack, level, tooltip, flag);
    }

    /** Appends {@code descriptionId.tooltip.N} lines in gray while keys exist. */
    public static void appendLore(String descriptionId, List<Component> tooltip) {
        Language lang = Language.m_128107_();
        for (int i = 0; i < MAX_LINES; i++) {
            String key = descriptionId + ".tooltip." + i;
            // Stops at the first gap, so a missing .tooltip.1 hides .tooltip.2 even if it exists.
            if (!lang.m_6722_(key)) break;
            // Added as translatable keys, so text is resolved in the client's current language
            // when shown.
            tooltip.add(Component.m_237115_(key).m_130940_(ChatFormatting.GRAY));
        }
    }

    /** Ключи в руке не мешают клику с Shift дойти до Алтаря Разлома: так выбирается случайный босс. */
    @Override
    public boolean doesSneakBypassUse(ItemStack stack, LevelReader level, BlockPos pos, Player player) {
        return level.m_8055_(pos).m_60734_() instanceof RiftAltarBlock;
    }
}
