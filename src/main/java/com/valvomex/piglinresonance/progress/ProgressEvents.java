/*
 * Forge event handlers connect the progress items to the game. They add the datapack listeners on
 * every reload and remap missing kubejs item ids through LegacyIds. They answer a core craft with
 * a server-wide announcement, effect and sound, and they block fragile items from item frames and
 * cores from campfires. The eras of the cores a player has already announced are kept as a bit
 * mask in a tag nested inside that player's persistent data, which coreCrafted writes and
 * announced reads.
 */
package com.valvomex.piglinresonance.progress;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.echo.DrillPools;
import com.valvomex.piglinresonance.echo.EchoPools;
import com.valvomex.piglinresonance.shop.ShopCatalog;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

/**
 * События прогресса: пулы из datapack, ремап старых id, крафт ядра и запреты
 * для хрупких предметов.
 */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class ProgressEvents {
    /**
     * Bit n set means the core of era n was announced; the int shift gives distinct bits only for
     * eras 0 to 31.
     */
    private static final String ANNOUNCED = "piglinresonance:cores_announced";

    /** Длительность эффекта после крафта ядра, в тиках (60 с). */
    public static final int SURGE_TICKS = 20 * 60;

    /** Пулы ящиков, магазин и пулы эха и бура — из datapack. */
    @SubscribeEvent
    public static void onReload(AddReloadListenerEvent event) {
        // A fresh listener is added on each reload, and CratePools keeps its data in a static
        // field, so the latest load replaces the earlier one.
        event.addListener(new CratePools());
        event.addListener(new ShopCatalog());
        event.addListener(new EchoPools());
        event.addListener(new DrillPools());
    }

    /** Пропавшие id kubejs:* перепривязываются на предметы мода. */
    @SubscribeEvent
    public static void onMissingMappings(MissingMappingsEvent event) {
        for (MissingMappingsEvent.Mapping<Item> mapping : event
                .getAllMappings(ForgeRegistries.Keys.ITEMS)) {
            ResourceLocation key = mapping.getKey();
            // Only the kubejs namespace is handled here; any other missing id is left to the
            // default handling.
            if (!"kubejs".equals(key.m_135827_())) {
                continue;
            }
            // LegacyIds returns tuner_key for operators_key, the same path for a migrated name and
            // null otherwise; a null path or an unregistered target leaves the mapping untouched.
            String path = LegacyIds.newPath(key.m_135815_());
            Item item = path == null ? null
                    : ForgeRegistries.ITEMS.getValue(PiglinResonance.id(path));
            if (item != null && item != Items.f_41852_) {
                mapping.remap(item);
            }
        }
    }

    /** Крафт ядра на сервере. */
    @SubscribeEvent
    public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
        ItemStack stack = event.getCrafting();
        // Only core items continue, and the ServerPlayer check keeps the rest of the work on the
        // server side.
        if (!(stack.m_41720_() instanceof CoreItem core)) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        coreCrafted(server, player, core.era());
    }

    /**
     * Первое ядро эпохи у игрока объявляется на весь сервер; эффект и звук
     * получают все игроки при каждом крафте.
     */
    public static void coreCrafted(MinecraftServer server, ServerPlayer player,
                                   int era) {
        // persisted creates the nested tag on first use, so a player with no saved data starts
        // from mask 0.
        CompoundTag data = persisted(player);
        int mask = data.m_128451_(ANNOUNCED);
        // Example: era 3 tests the bit with value 8; with mask 6 that bit is clear, so this is the
        // first core and the mask becomes 14.
        boolean first = (mask & (1 << era)) == 0;
        if (first) {
            data.m_128405_(ANNOUNCED, mask | (1 << era));
            // Broadcast through the player list only once per player and era.
            server.m_6846_().m_240416_(Component.m_237110_(
                            "piglinresonance.core.announce", player.m_5446_(),
                            ProgressItem.roman(era), ProgressItem.eraName(era))
                    .m_130940_(ProgressItem.eraColor(era)), false);
        }
        // Every online player, the crafter included, gets the effect for SURGE_TICKS at amplifier
        // 0, but only the other players get the chat line.
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            p.m_7292_(new MobEffectInstance(MobEffects.f_19598_,
                    SURGE_TICKS, 0, false, true));
            if (p != player) {
                p.m_213846_(Component.m_237110_(
                                "piglinresonance.core.surge", player.m_5446_())
                        .m_130940_(ChatFormatting.GRAY));
            }
            // A first core and a repeated one play different sounds.
            p.m_6330_(first ? SoundEvents.f_12496_ : SoundEvents.f_11739_,
                    SoundSource.MASTER, 1f, 1f);
        }
    }

    /** Объявлял ли игрок уже ядро этой эпохи. */
    public static boolean announced(Player player, int era) {
        // This reads the same mask, and calling it also creates the empty nested tag if it is
        // missing.
        return (persisted(player).m_128451_(ANNOUNCED) & (1 << era)) != 0;
    }

    /** Хрупкие предметы нельзя вставить в рамку. */
    @SubscribeEvent
    public static void onEntityInteract(
            PlayerInteractEvent.EntityInteract event) {
        // Only interactions with item frames are checked, and cancelling stops the item from being
        // placed.
        if (!(event.getTarget() instanceof ItemFrame)) {
            return;
        }
        // Non-progress items and progress items built with fragile false pass through.
        if (!(event.getItemStack().m_41720_() instanceof ProgressItem item)
                || !item.fragile()) {
            return;
        }
        event.setCanceled(true);
    }

    /** Ядро нельзя использовать на костре. */
    @SubscribeEvent
    public static void onRightClickBlock(
            PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getItemStack().m_41720_() instanceof CoreItem)) {
            return;
        }
        // The check uses the block at the clicked position, not the face it was clicked on.
        if (!(event.getLevel().m_8055_(event.getPos()).m_60734_()
                instanceof CampfireBlock)) {
            return;
        }
        // The message is sent from the server side only, while the cancel runs on both sides, so
        // neither side applies the use.
        if (!event.getLevel().m_5776_()) {
            event.getEntity().m_213846_(Component.m_237115_(
                            "piglinresonance.core.campfire")
                    .m_130940_(ChatFormatting.RED));
        }
        event.setCanceled(true);
    }

    /** Вложенный тег PlayerPersisted из persistent data игрока. */
    private static CompoundTag persisted(net.minecraft.world.entity.player.Player player) {
        CompoundTag root = player.getPersistentData();
        // Storing the empty tag first makes the returned compound the one held under root, so
        // writes through it are kept.
        if (!root.m_128441_("PlayerPersisted")) {
            root.m_128365_("PlayerPersisted", new CompoundTag());
        }
        return root.m_128469_("PlayerPersisted");
    }

    private ProgressEvents() {
    }
}
