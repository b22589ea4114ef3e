/*
 * Keeps each player's path in the persisted sub-tag of the player's own data, under four keys:
 * path id, first-join time, last counted change time and the welcomed flag. get reads the NBT
 * first and falls back to KubeJS stages, while offline lookups use ResonanceWorldData records that
 * snapshot refreshes. Changes are free for CLASS_FREE_HOURS after first join, then limited by
 * CLASS_COOLDOWN_DAYS counted from the last counted change. choose and force write the NBT, then
 * apply stages, perks, teams and the registry snapshot in that order.
 */
package com.valvomex.piglinresonance.path;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.chat.Announce;
import com.valvomex.piglinresonance.compat.StageBridge;
import com.valvomex.piglinresonance.network.ClassScreenPacket;
import com.valvomex.piglinresonance.network.ModNetwork;
import com.valvomex.piglinresonance.rift.RiftManager;
import com.valvomex.piglinresonance.world.ResonanceWorldData;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Центр системы классов: хранение выбора, правила смены, выдача стадий пути.
 */
public final class ClassService {

    /** Единая стадия «путь выбран». */
    public static final String STAGE_CHOSEN = "resonance_path_chosen";

    private static final String NBT_CLASS = "piglinresonanceClass";
    private static final String NBT_FIRST_JOIN = "piglinresonanceFirstJoin";
    private static final String NBT_CHANGED = "piglinresonanceClassChanged";
    private static final String NBT_WELCOMED = "piglinresonanceWelcomed";
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY_MS = 24L * 60L * 60L * 1000L;

    /**
     * Creates the persisted sub-tag when it is absent, so every reader and writer below works on
     * the same compound instead of a missing one.
     */
    private static CompoundTag persisted(Player player) {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128441_(Player.PERSISTED_NBT_TAG)) root.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        return root.m_128469_(Player.PERSISTED_NBT_TAG);
    }

    // ---- чтение ----

    /** Текущий путь. С NBT (онлайн). */
    public static PlayerClass get(Player player) {
        CompoundTag tag = persisted(player);
        // A stored id always wins over stages. Among stages ENGINEER is checked before MYSTIC, so
        // a player holding both reads as ENGINEER, and SOLO is never derived from stages.
        if (tag.m_128441_(NBT_CLASS)) return PlayerClass.byId(tag.m_128461_(NBT_CLASS));
        // Пути ещё нет в NBT — возможно, он уже выбран через стадию KubeJS.
        if (player instanceof ServerPlayer sp) {
            if (StageBridge.has(sp, PlayerClass.ENGINEER.stage)) return PlayerClass.ENGINEER;
            if (StageBridge.has(sp, PlayerClass.MYSTIC.stage)) return PlayerClass.MYSTIC;
        }
        // Non-server players and server players with neither stage both end here.
        return PlayerClass.NONE; // не выбрано или новичок
    }

    /** Путь игрока, в том числе из оффлайн-реестра. */
    public static PlayerClass get(MinecraftServer server, UUID id) {
        // An online player is read live; the registry record is used only when the player is
        // offline and may lag until the next snapshot.
        ServerPlayer online = server.m_6846_().m_11259_(id);
        if (online != null) return get(online);
        ResonanceWorldData.PlayerRecord record = ResonanceWorldData.get(server).player(id);
        // An unknown UUID with no record reads as NONE, just as the attunement lookup below falls
        // back to 0.
        return record == null ? PlayerClass.NONE : PlayerClass.byId(record.classId);
    }

    /** Уровень Настройки по id — онлайн или из реестра, если игрок офлайн. */
    public static int attunement(MinecraftServer server, UUID id) {
        ServerPlayer online = server.m_6846_().m_11259_(id);
        if (online != null) return Attunement.level(online);
        ResonanceWorldData.PlayerRecord record = ResonanceWorldData.get(server).player(id);
        return record == null ? 0 : record.attunement;
    }

    /** Запоминает время первого входа — от него отсчитываются бесплатные сутки смены пути. */
    public static void noteFirstJoin(ServerPlayer player) {
        CompoundTag tag = persisted(player);
        // Written only once, so later joins keep the original timestamp that the free window
        // counts from.
        if (!tag.m_128441_(NBT_FIRST_JOIN)) tag.m_128356_(NBT_FIRST_JOIN, System.currentTimeMillis());
    }

    /** Обновляет реестр: ник, путь, Настройка. */
    public static void snapshot(ServerPlayer player) {
        // Stores get(player).id, so a path known only from stages is also recorded for offline
        // lookups.
        ResonanceWorldData.get(player.f_8924_).notePlayer(player.m_20148_(), player.m_36316_().getName(),
                get(player).id, Attunement.level(player));
    }

    /** Сколько секунд ещё действует бесплатная смена пути (0 — уже нельзя). */
    public static long freeSecondsLeft(ServerPlayer player) {
        long first = persisted(player).m_128454_(NBT_FIRST_JOIN);
        // A zero timestamp means first join was never noted, so the full window is reported; with
        // 24 hours configured that is 86,400 seconds.
        if (first == 0L) return ResonanceConfig.CLASS_FREE_HOURS.get() * 3600L; // ещё не замечен
        // Hours are converted to milliseconds. With 24 hours, first join at T and now T+23h, the
        // result is 3,600,000 / 1000 = 3,600 seconds.
        long until = first + ResonanceConfig.CLASS_FREE_HOURS.get() * 3600_000L;
        return Math.max(0L, (until - System.currentTimeMillis()) / 1000L);
    }

    /** Сколько секунд ещё ждать до следующей смены пути (0 — можно сейчас). */
    public static long cooldownSecondsLeft(ServerPlayer player) {
        // There is no cooldown while no path is chosen or while the free window is still open.
        if (!get(player).chosen() || freeSecondsLeft(player) > 0L) return 0L;
        // A missing change time reads as 0, so the deadline lies long in the past and the result
        // is 0; this is how a cleared stamp allows an immediate change.
        long changed = persisted(player).m_128454_(NBT_CHANGED);
        // With 7 days configured, the deadline is the change time plus 604,800,000 ms.
        long until = changed + ResonanceConfig.CLASS_COOLDOWN_DAYS.get() * DAY_MS;
        return Math.max(0L, (until - System.currentTimeMillis()) / 1000L);
    }

    /** Открывает экран. firstTime=true — первое открытие; приветствие показывается один раз. */
    public static void openScreen(ServerPlayer player, boolean firstTime) {
        CompoundTag tag = persisted(player);
        // The welcome goes out only on a first-time opening and only once. The flag is set before
        // sending, so later first-time openings skip it.
        boolean welcome = firstTime && !tag.m_128471_(NBT_WELCOMED);
        if (welcome) tag.m_128379_(NBT_WELCOMED, true);
        send(player, firstTime, welcome);
    }

    /** Явная просьба игрока «показать всё с начала» (/путь привет) — открываем всегда. */
    public static void openWelcome(ServerPlayer player) {
        // The welcome is always sent and the welcomed flag is left untouched; firstTime follows
        // whether a path is still unchosen.
        send(player, !get(player).chosen(), true);
    }

    /** Игрок уже видел приветственную презентацию. */
    public static boolean welcomed(Player player) {
        return persisted(player).m_128471_(NBT_WELCOMED);
    }

    private static void send(ServerPlayer player, boolean firstTime, boolean welcome) {
        // Each send packs freshly computed path, timers and level, so the screen reflects the
        // state at that moment.
        ModNetwork.toPlayer(player, new ClassScreenPacket(
                get(player), freeSecondsLeft(player), cooldownSecondsLeft(player),
                Attunement.level(player), firstTime, welcome));
    }

    // ---- смена пути ----

    /** Выбор/смена пути через экран. Возвращает успех. */
    public static boolean choose(ServerPlayer player, PlayerClass wanted) {
        // NONE and any other non-chosen value are rejected without a message.
        if (!wanted.chosen()) return false;
        PlayerClass current = get(player);
        if (current == wanted) {
            player.m_213846_(Component.m_237113_("§7Этот путь уже твой."));
            return false;
        }
        long wait = cooldownSecondsLeft(player);
        // wait can only be positive once a path is chosen and the free window has closed, so a
        // first choice is never blocked.
        if (current.chosen() && wait > 0L) {
            player.m_213846_(Component.m_237113_("§cСменить путь можно через §f"
                    + formatWait(wait) + "§c: после первых суток не чаще раза в неделю."));
            // The screen is reopened as a repeat visit so the player sees the current timers.
            openScreen(player, false);
            return false;
        }

        CompoundTag tag = persisted(player);
        // free is computed before the id is written, for the same moment the cooldown check used.
        boolean free = freeSecondsLeft(player) > 0L;
        tag.m_128359_(NBT_CLASS, wanted.id);
        // Only a change outside the free window sets the stamp. A first choice, or a change inside
        // the window, starts no cooldown.
        if (current.chosen() && !free) tag.m_128356_(NBT_CHANGED, System.currentTimeMillis());

        // The id is already in the NBT, so each following step sees wanted through get; snapshot
        // runs last and records the final state.
        applyStages(player, wanted);
        PathPerks.refresh(player);
        PathTeams.assign(player);
        snapshot(player);

        player.m_213846_(Component.m_237113_(
                color(wanted) + "§lПуть выбран: " + wanted.title));
        player.m_213846_(Component.m_237113_("§7" + PerkTable.info(wanted).tagline()));
        if (free) {
            player.m_213846_(Component.m_237113_("§8Первые сутки путь меняется свободно: §f/class"));
        }
        // смену пути (не первый выбор) объявляем всем
        if (current.chosen()) RiftManager.broadcast(player.f_8924_,
                Announce.note(ChatFormatting.DARK_GRAY, "§f" + player.m_36316_().getName()
                        + " §7сменил путь: " + color(current) + current.title + " §7→ " + color(wanted) + wanted.title));
        PiglinResonance.LOGGER.info("Путь: {} {} -> {}",
                player.m_36316_().getName(), current.id, wanted.id);
        return true;
    }

    /** Жёсткая смена без проверок кулдауна (команда оператора). */
    public static void force(ServerPlayer player, PlayerClass wanted) {
        CompoundTag tag = persisted(player);
        tag.m_128359_(NBT_CLASS, wanted.id);
        // Clearing the stamp means cooldownSecondsLeft measures from epoch 0 and reports no wait.
        tag.m_128473_(NBT_CHANGED);
        applyStages(player, wanted);
        PathPerks.refresh(player);
        PathTeams.assign(player);
        snapshot(player);
    }

    /**
     * Removes the stage of every other class and adds the wanted one. For example, going from
     * MYSTIC to ENGINEER drops the mystic stage, adds the engineer stage and keeps the shared
     * chosen stage.
     */
    private static void applyStages(ServerPlayer player, PlayerClass wanted) {
        for (PlayerClass c : PlayerClass.values()) {
            if (c.stage != null && c != wanted) StageBridge.remove(player, c.stage);
        }
        if (wanted.stage != null) StageBridge.add(player, wanted.stage);
        if (wanted.chosen()) StageBridge.add(player, STAGE_CHOSEN);
        else StageBridge.remove(player, STAGE_CHOSEN);
    }

    /** Переносит сохранённый в NBT выбор пути в стадии. */
    public static void syncStages(ServerPlayer player) {
        PlayerClass c = get(player);
        // Reapplies stages only when the NBT holds a chosen path; a path known only from stages is
        // left as it is.
        if (c.chosen() && persisted(player).m_128441_(NBT_CLASS)) applyStages(player, c);
    }

    // ---- оформление ----

    /** Цвет пути для чата. */
    public static String color(PlayerClass c) {
        // NONE and any other value not listed fall back to gray.
        return switch (c) {
            case ENGINEER -> "§b";
            case MYSTIC -> "§d";
            case SOLO -> "§6";
            default -> "§7";
        };
    }

    public static String formatWait(long seconds) {
        // Splits seconds into days, hours and minutes: 90,061 gives "1 д 1 ч", and 3,700 gives "1
        // ч 1 мин".
        long d = seconds / 86400L, h = (seconds % 86400L) / 3600L, m = (seconds % 3600L) / 60L;
        if (d > 0) return d + " д " + h + " ч";
        if (h > 0) return h + " ч " + m + " мин";
        // Anything under a minute, including 0, prints as "1 мин" because of Math.max.
        return Math.max(1, m) + " мин";
    }

    private ClassService() {}
}
