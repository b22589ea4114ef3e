/*
 * Defines a page item whose page number lives in the stack's Note tag and is clamped to 1..24 on
 * read. Using it opens the reading screen on the client, while the server records the page as read
 * in a 24-bit mask inside the player's persistent data. The first read of a page grants a per-page
 * stage, plays a sound and reports progress, and the read that completes the mask also grants an
 * all-pages stage. readCount reads back the same mask.
 */
package com.valvomex.piglinresonance.lore;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.Nullable;

/**
 * Страница «Записей Резонаторов»: индекс страницы в NBT-теге Note (1..24).
 * Прочитанные страницы хранятся битовой маской в персистентных данных игрока.
 */
public class ResonatorNoteItem extends Item {

    public static final String TAG = "Note";
    public static final int COUNT = 24;
    /** Персистентный бит-сет прочитанных страниц игрока (PlayerPersisted). */
    private static final String NBT_READ = "piglinresonanceNotesRead";

    public ResonatorNoteItem(Properties properties) {
        super(properties);
    }

    /** Стак страницы с заданным индексом. */
    public static ItemStack of(Item item, int index) {
        ItemStack stack = new ItemStack(item);
        // The index is stored as given; clamping happens only in index().
        stack.m_41784_().m_128405_(TAG, index);
        return stack;
    }

    /** Индекс страницы стака, 1..24; без тега — 1. */
    public static int index(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A tag without Note reads as 0 and is raised to 1. Example: 30 becomes 24, and 0 becomes
        // 1.
        int n = tag == null ? 1 : tag.m_128451_(TAG);
        return Math.max(1, Math.min(COUNT, n));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        int n = index(stack);
        // The display name combines the page number with a per-page title key.
        return Component.m_237110_("item.piglinresonance.resonator_note.numbered",
                n, Component.m_237115_("note.piglinresonance." + n + ".title"));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        int n = index(stack);
        if (level.m_5776_()) {
            // На сервере экран открыть нельзя — чтение отмечает сервер.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> com.valvomex.piglinresonance.client.NoteScreen.open(n));
        } else if (player instanceof ServerPlayer sp) {
            // n comes from index(), so it is always in the range 1..24.
            markRead(sp, n);
        }
        // The result is built with the client-side flag.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /** Отметить страницу прочитанной: бит, стадии, звук, сообщение. Идемпотентно. Возвращает число прочитанных. */
    public static int markRead(ServerPlayer player, int n) {
        CompoundTag root = player.getPersistentData();
        // Creates the sub-compound first, so the mask written below lands inside the persistent
        // root.
        if (!root.m_128441_("PlayerPersisted")) root.m_128365_("PlayerPersisted", new CompoundTag());
        CompoundTag persisted = root.m_128469_("PlayerPersisted");
        int mask = persisted.m_128451_(NBT_READ);
        // Page n maps to bit n-1, so page 24 uses bit 23 and fits in an int.
        int bit = 1 << (n - 1);
        // The count includes the new bit before the duplicate check. Example: with mask 0b101
        // (pages 1 and 3), n=2 gives count 3 and stores 0b111, while n=3 returns 2 unchanged.
        int count = Integer.bitCount(mask | bit);
        if ((mask & bit) != 0) return count;

        persisted.m_128405_(NBT_READ, mask | bit);
        com.valvomex.piglinresonance.compat.StageBridge.add(
                player, "resonance_note_" + n);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11713_,
                SoundSource.PLAYERS, 1f, 0.9f);
        player.m_213846_(Component.m_237113_(
                "§6Новая запись Резонаторов: §f" + count + "/" + COUNT));
        // Reached only on the call that sets the last missing bit, so the all-pages stage and
        // message happen once.
        if (count == COUNT) {
            com.valvomex.piglinresonance.compat.StageBridge.add(
                    player, "resonance_notes_all");
            player.m_213846_(Component.m_237113_(
                    "§6§lАрхив Резонаторов собран целиком."));
        }
        return count;
    }

    /** Сколько страниц игрок уже прочитал. */
    public static int readCount(Player player) {
        // With no stored data the mask reads as 0, so the count is 0.
        return Integer.bitCount(player.getPersistentData().m_128469_("PlayerPersisted")
                .m_128451_(NBT_READ));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The same grey tooltip line is used for every page.
        tooltip.add(Component.m_237115_("item.piglinresonance.resonator_note.tooltip")
                .m_130940_(ChatFormatting.GRAY));
    }
}
