package com.valvomex.piglinresonance.attune;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.RiftConfig;
import com.valvomex.piglinresonance.beacon.BeaconControllerBlockEntity;
import com.valvomex.piglinresonance.beacon.BeaconTier;
import com.valvomex.piglinresonance.chat.Announce;
import com.valvomex.piglinresonance.compat.StageBridge;
import com.valvomex.piglinresonance.path.ClassService;
import com.valvomex.piglinresonance.path.PathPerks;
import com.valvomex.piglinresonance.progress.CoreItem;
import com.valvomex.piglinresonance.progress.LegacyIds;
import com.valvomex.piglinresonance.rift.RiftManager;
import com.valvomex.piglinresonance.ultimine.UltimineGate;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Уровень Настройки игрока и все его эффекты. Хранится в {@code PlayerPersisted}.
 *
 * <p>Уровень 0 — Настройки ещё нет. Каждая Настройка поднимает уровень на 1, пока не достигнут
 * максимум из конфига. Каждый уровень добавляет здоровье из конфига и выдаёт стадию
 * {@code STAGE_PREFIX} + n.
 */
@Mod.EventBusSubscriber(modid = PiglinResonance.MODID)
public final class Attunement {

    /** Ключ уровня в {@code PlayerPersisted}. */
    private static final String NBT_LEVEL = "piglinresonanceEra";

    private static final UUID HEALTH_ID = UUID.fromString("0f5b2d7c-8a41-4b3e-9e6d-5c2a1b7e4d30");
    private static final String HEALTH_NAME = "piglinresonance:attunement_health";

    /** Stage = {@code STAGE_PREFIX} + n. */
    public static final String STAGE_PREFIX = "resonance_attuned_";

    /**
     * Player data is kept under the PlayerPersisted sub-tag. On first access an empty sub-tag is
     * created and stored, so the return value is never null and writes to it stick.
     */
    private static CompoundTag persisted(Player player) {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128441_("PlayerPersisted")) root.m_128365_("PlayerPersisted", new CompoundTag());
        return root.m_128469_("PlayerPersisted");
    }

    /** Уровень Настройки игрока (0 = обычный игрок). */
    public static int level(Player player) {
        // A missing key reads as 0, which means a player with no attunement yet.
        return persisted(player).m_128451_(NBT_LEVEL);
    }

    /** Принудительно выставить уровень (с ограничением 0..максимум). Применяет все эффекты разом. */
    public static void set(ServerPlayer player, int level) {
        int max = ResonanceConfig.MAX_ATTUNEMENT.get();
        // Clamped to 0..max. With max 5, set(player, 9) stores 5 and set(player, -2) stores 0.
        int clamped = Math.max(0, Math.min(max, level));
        persisted(player).m_128405_(NBT_LEVEL, clamped);
        applyAll(player);
    }

    /** Эра ядра в стеке (или 0, если это не ядро).
     *  Проверяет сначала instanceof {@link CoreItem}, потом registry-id предмета
     *  на префикс ядер из конфига с номером эры в конце. */
    public static int coreLevel(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        // Core items declare their era directly. The registry-id parsing below is only reached for
        // other items.
        if (stack.m_41720_() instanceof CoreItem core) return core.era();
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) return 0;
        String prefix = LegacyIds.fixPrefix(RiftConfig.ULTIMINE_CORE_PREFIX.get());
        String full = id.toString();
        // Example: with prefix "mod:core_", the item id "mod:core_3" gives era 3. A non-numeric
        // tail gives 0 through the catch.
        if (!full.startsWith(prefix)) return 0;
        try {
            return Integer.parseInt(full.substring(prefix.length()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Настройка у маяка: принести ядро следующей эры. Возвращает {@code true},
     * если действие обработано (даже отказ), {@code false} — в руке не ядро.
     */
    public static boolean tryAttune(ServerPlayer player, BeaconControllerBlockEntity beacon, ItemStack stack) {
        // Zero or negative means the stack is not a core. The caller then gets false and can treat
        // the click as something else.
        int core = coreLevel(stack);
        if (core <= 0) return false; // в руке не ядро

        int current = level(player);
        int max = ResonanceConfig.MAX_ATTUNEMENT.get();
        if (current >= max) {
            player.m_213846_(Component.m_237113_("\u00a77Ты уже настроен до предела: уровень " + current + "."));
            return true;
        }
        // Attunement is strictly sequential. From level 2 only an era III core is accepted; lower
        // or higher cores are refused without consuming anything.
        if (core != current + 1) {
            if (core <= current) {
                player.m_213846_(Component.m_237113_("\u00a77Эта нота в тебе уже звучит. Нужно Ядро эры \u00a7f" + BeaconTier.roman(current + 1) + "\u00a77."));
            } else {
                player.m_213846_(Component.m_237113_("\u00a7cНастройка идёт по порядку: сейчас нужно Ядро эры \u00a7f"
                    + BeaconTier.roman(current + 1) + "\u00a7c, а не " + BeaconTier.roman(core) + "."));
            }
            return true;
        }
        int needTier = BeaconTier.tierForAttunement(core);
        // The beacon must be calibrated to the tier the core's era requires. Refusals return true,
        // so the click still counts as handled.
        if (beacon.calibratedTier() < needTier) {
            BeaconTier tier = BeaconTier.of(needTier);
            player.m_213846_(Component.m_237113_("\u00a7cМаяк не удержит эту ноту: нужен откалиброванный ярус \u00a7f"
                + BeaconTier.roman(needTier) + " «" + (tier == null ? "?" : tier.title) + "\u00bb\u00a7c."));
            player.m_213846_(Component.m_237113_("\u00a77Сейчас откалиброван ярус \u00a7f"
                + BeaconTier.roman(beacon.calibratedTier()) + "\u00a77."));
            return true;
        }

        // принято: сжигаем, повышаем, применяем эффекты
        stack.m_41774_(1);
        // The new level is written before applyAll, which reads it back for health and stages.
        persisted(player).m_128405_(NBT_LEVEL, core);
        applyAll(player);

        UltimineGate.apply(player, true);

        // Вау-момент
        ServerLevel level = player.m_284548_();
        level.m_8767_(ParticleTypes.f_123810_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
            60, 0.6, 1.0, 0.6, 0.05);
        // Pitch rises with the era. Core 4 plays at 0.8 + 4 × 0.05 = 1.0.
        level.m_5594_(null, beacon.m_58899_(), SoundEvents.f_276532_, SoundSource.BLOCKS, 1.5f, 0.8f + core * 0.05f);
        player.m_213846_(Component.m_237113_("\u00a76\u00a7lНастройка " + BeaconTier.roman(core)
            + ". \u00a7r\u00a77Нота эры легла в тебя."));
        if (ResonanceConfig.HEALTH_PER_ATTUNEMENT.get() > 0.0) {
            player.m_213846_(Component.m_237113_("\u00a77Здоровье: \u00a7c+"
                + formatHealth(ResonanceConfig.HEALTH_PER_ATTUNEMENT.get() * core) + "\u00a77 от Настройки."));
        }
        RiftManager.broadcast(player.f_8924_, Announce.note(ChatFormatting.LIGHT_PURPLE,
            "\u00a7f" + player.m_36316_().getName() + " \u00a77настроился на эру \u00a7f" + BeaconTier.roman(core)));
        PiglinResonance.LOGGER.info("Настройка: {} поднялся до {}", player.m_36316_().getName(), core);
        return true;
    }

    /**
     * Применить ВСЕ эффекты уровня (вызывается в момент Настройки, на логине и на респавне).
     * <ul>
     *   <li>Здоровье — дополнительный модификатор;</li>
     *   <li>стадии {@code STAGE_PREFIX} + n для каждого достигнутого уровня.</li>
     * </ul>
     */
    public static void applyAll(ServerPlayer player) {
        int level = level(player);
        applyHealth(player, level);
        // стадия за каждый уровень от 1 до текущего
        for (int l = 1; l <= level; l++) {
            // Stages for every level from 1 up are re-added each time. This restores any missing
            // earlier stage as well as the new one.
            StageBridge.add(player, STAGE_PREFIX + l);
        }
        PathPerks.refresh(player);
        ClassService.snapshot(player);
    }

    /** Постоянный модификатор максимального здоровья по уровню. */
    private static void applyHealth(ServerPlayer player, int level) {
        AttributeInstance health = player.m_21051_(Attributes.f_22276_);
        if (health == null) return;
        double bonus = level * ResonanceConfig.HEALTH_PER_ATTUNEMENT.get();
        // The modifier uses a fixed UUID so there is only ever one attunement modifier. If the
        // amount already matches, nothing changes. Otherwise the old one is removed before adding
        // the new one, since adding a duplicate UUID would conflict.
        AttributeModifier old = health.m_22111_(HEALTH_ID);
        if (old != null) {
            if (old.m_22218_() == bonus) return;
            health.m_22120_(HEALTH_ID);
        }
        // At level 0, or with zero health per level, no modifier is added, so any old bonus is
        // simply removed.
        if (bonus > 0) {
            health.m_22125_(new AttributeModifier(HEALTH_ID, HEALTH_NAME, bonus, AttributeModifier.Operation.ADDITION));
        }
        // Current health is clamped when the maximum has dropped, for example after the level was
        // lowered through set.
        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_()); // не даём хп > нового максимума
        }
    }

    private static String formatHealth(double hp) {
        // Whole values print without decimals: 6.0 prints as "6" and 4.5 prints as "4.5".
        return hp == Math.floor(hp) ? Integer.toString((int) hp) : String.format("%.1f", hp);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Attribute modifiers and stages are applied again on login from the stored level.
        if (event.getEntity() instanceof ServerPlayer player) applyAll(player);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            applyAll(player); // re-apply on respawn
            // After respawn the player is healed to the new maximum, so the health bonus is full
            // right away.
            player.m_21153_(player.m_21233_());
        }
    }

    private Attunement() {}
}
