/*
 * An item whose stack data holds one mob type id, a kill count and a learning cycle counter.
 * EchoEvents feeds record on each kill. record binds an unbound stack to the first mob that has an
 * echo pool, then counts that mob's kills up to the tier-3 threshold. learn adds kills slowly
 * without fighting and stops at the tier-2 threshold. tier maps the count to 0..3 through
 * configured thresholds, and the tooltip and foil read the same state.
 */
package com.valvomex.piglinresonance.echo;

import com.valvomex.piglinresonance.ResonanceConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Эхо-магнитофон: привязывается к первому записанному мобу, у которого есть
 * пул эха, и копит убийства; пороги из конфига дают ярусы 1..3.
 */
public class EchoRecorderItem extends Item {

    /**
     * The mob id is stored as the string form of its ResourceLocation.
     */
    private static final String TAG_MOB = "echo_mob";
    private static final String TAG_KILLS = "echo_kills";
    // счёт циклов ученья до следующей записи
    private static final String TAG_CYCLES = "echo_cycles";

    public EchoRecorderItem(Item.Properties props) {
        super(props);
    }

    @Nullable
    public static ResourceLocation mob(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(TAG_MOB)) {
            return null;
        }
        // A stored string that no longer parses yields null, as if the stack were unbound.
        return ResourceLocation.m_135820_(tag.m_128461_(TAG_MOB));
    }

    public static int kills(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Missing data reads as 0 kills.
        return tag == null ? 0 : tag.m_128451_(TAG_KILLS);
    }

    /** Ярус 0..3 по числу записей. */
    public static int tier(ItemStack stack) {
        // An unbound stack is tier 0 whatever count it holds.
        if (mob(stack) == null) {
            return 0;
        }
        int kills = kills(stack);
        int tier = 0;
        // Every tier is checked without stopping, and the last threshold reached wins. With
        // thresholds 5, 20, 50 and 25 kills, the result is tier 2.
        for (int i = 1; i <= 3; i++) {
            if (kills >= threshold(i)) {
                tier = i;
            }
        }
        return tier;
    }

    public static int threshold(int tier) {
        return switch (tier) {
            case 1 -> ResonanceConfig.ECHO_TIER1.get();
            case 2 -> ResonanceConfig.ECHO_TIER2.get();
            // Any value other than 1 or 2 falls to the tier-3 threshold, so asking for tier 4
            // reads the same cap.
            default -> ResonanceConfig.ECHO_TIER3.get();
        };
    }

    /** Записать убийство. false — у моба нет пула, магнитофон привязан к другому мобу или уже полон. */
    public static boolean record(ItemStack stack, EntityType<?> type) {
        // A type without a pool is refused before the stack is touched, so an unbound stack stays
        // unbound.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (id == null || !EchoPools.known(id)) {
            return false;
        }
        ResourceLocation bound = mob(stack);
        // Once bound, a stack never counts kills of other mob types.
        if (bound != null && !bound.equals(id)) {
            return false;
        }
        // The tag is created if missing, and binding happens before the cap check.
        CompoundTag tag = stack.m_41784_();
        if (bound == null) {
            tag.m_128359_(TAG_MOB, id.toString());
        }
        int kills = tag.m_128451_(TAG_KILLS);
        // Counting stops at the tier-3 threshold. With a threshold of 50, the kill that brings the
        // count to 50 is stored and the next one is refused.
        if (kills >= threshold(3)) {
            return false;
        }
        tag.m_128405_(TAG_KILLS, kills + 1);
        return true;
    }

    /**
     * Ученье: каждые perCycles вызовов добавляет одну запись, пока не достигнут
     * порог 2-го яруса. false — ученье выключено, магнитофон пуст или порог достигнут.
     */
    public static boolean learn(ItemStack stack, int perCycles) {
        // A perCycles of zero or less disables learning, and an unbound stack has nothing to
        // learn.
        if (perCycles <= 0 || mob(stack) == null) {
            return false;
        }
        int kills = kills(stack);
        // Learning fills only up to the tier-2 threshold; beyond that, kills must be recorded.
        if (kills >= threshold(2)) {
            return false; // с порога 2-го яруса ученье не работает
        }
        CompoundTag tag = stack.m_41784_();
        // The cycle counter persists in the tag between calls. With perCycles 3, the first two
        // calls store 1 and 2, and the third resets it to 0 and adds a kill.
        int cycles = tag.m_128451_(TAG_CYCLES) + 1;
        if (cycles < perCycles) {
            tag.m_128405_(TAG_CYCLES, cycles);
            return true; // цикл засчитан, запись не выросла
        }
        tag.m_128405_(TAG_CYCLES, 0);
        tag.m_128405_(TAG_KILLS, kills + 1);
        return true;
    }

    public static Component mobName(ItemStack stack) {
        ResourceLocation id = mob(stack);
        if (id == null) {
            return Component.m_237115_("item.piglinresonance.echo_recorder.blank");
        }
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        // If the stored type is no longer registered, the raw id is shown as literal text.
        return type == null ? Component.m_237113_(id.toString()) : type.m_20676_();
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // блеск на полной записи
        return tier(stack) >= 3;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        int tier = tier(stack);
        lines.add(Component.m_237110_("item.piglinresonance.echo_recorder.mob", mobName(stack))
                .m_130940_(ChatFormatting.GRAY));
        if (mob(stack) == null) {
            lines.add(Component.m_237115_("item.piglinresonance.echo_recorder.hint")
                    .m_130940_(ChatFormatting.DARK_GRAY));
            return;
        }
        int kills = kills(stack);
        // At tier 3 the displayed target stays at the tier-3 threshold, so the line shows the
        // count against its cap.
        int next = tier >= 3 ? threshold(3) : threshold(tier + 1);
        lines.add(Component.m_237110_("item.piglinresonance.echo_recorder.tier", tier, kills, next)
                .m_130940_(tier > 0 ? ChatFormatting.GOLD : ChatFormatting.GRAY));
        // Tier 0 shows the unfinished hint. A bound stack at tier 1 or more with kills below the
        // tier-2 threshold and learning enabled shows the learning cycle count instead.
        if (tier == 0) {
            lines.add(Component.m_237115_("item.piglinresonance.echo_recorder.unfinished")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        } else if (kills < threshold(2) && ResonanceConfig.ECHO_LEARN_CYCLES.get() > 0) {
            lines.add(Component.m_237110_("item.piglinresonance.echo_recorder.learns",
                    ResonanceConfig.ECHO_LEARN_CYCLES.get()).m_130940_(ChatFormatting.DARK_AQUA));
        }
    }
}
