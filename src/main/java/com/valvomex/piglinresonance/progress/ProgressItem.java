/*
 * Progress items add an era number and a fragile flag to a lore item, and put a coloured line
 * naming the era into the tooltip. Static helpers turn an era into a Roman numeral, a translatable
 * name and a colour, each with a fallback for numbers outside its table. ProgressEvents reuses
 * these helpers for its core announcement.
 */
package com.valvomex.piglinresonance.progress;

import com.valvomex.piglinresonance.content.LoreItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Предмет-ступень прогресса: эпоха показывается строкой в подсказке.
 *
 * <p>fragile — предмет нельзя вставить в рамку.
 */
public class ProgressItem extends LoreItem {
    /** Цвет строки эпохи по её номеру. */
    private static final ChatFormatting[] ERA_COLOR = {
            ChatFormatting.GRAY, ChatFormatting.GREEN, ChatFormatting.AQUA,
            ChatFormatting.GOLD, ChatFormatting.LIGHT_PURPLE,
            ChatFormatting.DARK_PURPLE, ChatFormatting.RED, ChatFormatting.DARK_RED,
            ChatFormatting.YELLOW
    };

    /**
     * Index 0 is empty, so era 0 has no numeral; the indices match era numbers up to 8.
     */
    private static final String[] ROMAN = {"", "I", "II", "III", "IV", "V",
            "VI", "VII", "VIII"};

    private final int era;
    /**
     * Read by ProgressEvents, which refuses to let a fragile item into an item frame.
     */
    private final boolean fragile;

    public ProgressItem(Item.Properties properties, int era, boolean foil, boolean fragile) {
        super(properties, foil);
        this.era = era;
        this.fragile = fragile;
    }

    public int era() {
        return era;
    }

    public boolean fragile() {
        return fragile;
    }

    public static String roman(int n) {
        // Numbers outside the table fall back to decimal, so 9 gives "9" and -1 gives "-1".
        return n >= 0 && n < ROMAN.length ? ROMAN[n] : String.valueOf(n);
    }

    public static Component eraName(int era) {
        // There is no bounds check, so any era gets a key, for example piglinresonance.era.name.2
        // for era 2.
        return Component.m_237115_("piglinresonance.era.name." + era);
    }

    public static ChatFormatting eraColor(int era) {
        // Eras outside 0–8 are shown in gray, the same colour as era 0.
        return era >= 0 && era < ERA_COLOR.length ? ERA_COLOR[era] : ChatFormatting.GRAY;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        // An era of 0 or below adds no line, and the era line always comes before anything the
        // lore item adds.
        if (era > 0) {
            tooltip.add(Component.m_237110_("piglinresonance.era.line",
                            roman(era), eraName(era))
                    .m_130940_(eraColor(era)));
        }
        super.m_7373_(stack, level, tooltip, flag);
    }
}
