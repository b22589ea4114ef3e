package com.valvomex.piglinresonance.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * One-time welcome for the new player: a Diary in the inventory. The book is
 * a Patchouli guide ({@code BOOK_ID}). If Patchouli is absent, the book is
 * skipped and the player is not marked as having received it.
 */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class Welcome {
    /**
     * Kept under PlayerPersisted, the subtag that carries over on death and respawn, so the diary
     * is given once per player, not once per life.
     */
    private static final String NBT_DIARY = "piglinresonanceDiaryGiven";

    /** Stored on the stack as <code>"patchouli:book": "piglinresonance:diary"</code>. */
    public static final String BOOK_ID = "piglinresonance:diary";

    private Welcome() {}

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        CompoundTag root = player.getPersistentData();
        // Create the subtag on first login so the flag below has somewhere to live.
        if (!root.m_128441_("PlayerPersisted")) root.m_128365_("PlayerPersisted", new CompoundTag());
        CompoundTag persistent = root.m_128469_("PlayerPersisted");
        if (persistent.m_128471_(NBT_DIARY)) return;

        ItemStack diary = diary();
        // The flag is set only after a book exists, so installing Patchouli later still delivers
        // it on the next login.
        if (diary.m_41619_()) return; // no Patchouli — stay quiet, don't mark "given"
        persistent.m_128379_(NBT_DIARY, true);
        // Falls back to dropping the book at the player if the inventory has no room.
        ItemHandlerHelper.giveItemToPlayer(player, diary);
        player.m_213846_(
                Component.m_237113_("§6В рюкзаке «Дневник Наладчика». §7Всё о Маяке, путях и Изнанке."));
    }

    /** Diary stack, or empty if Patchouli is not installed. */
    public static ItemStack diary() {
        Item patchouli = ForgeRegistries.ITEMS.getValue(new ResourceLocation("patchouli", "guide_book"));
        // A registry lookup for an unknown id can return air rather than null, so both count as
        // absent.
        if (patchouli == null || patchouli == Items.f_41852_) return ItemStack.f_41583_;
        ItemStack stack = new ItemStack(patchouli);
        // The tag names which Patchouli book the generic guide item opens.
        stack.m_41784_().m_128359_("patchouli:book", BOOK_ID);
        return stack;
    }
}
