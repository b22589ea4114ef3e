/*
 * Opens Rifts on a wall-clock schedule. tick is meant to be called every server tick, but it acts
 * on every 20th call: it reads the clock in the configured zone, finds the configured time
 * matching the current minute and fires that date-and-slot once. fire checks the online count and
 * picks the boss from the date and slot. It then opens the Rift through RiftManager and turns its
 * result code into text. runNow and status serve commands, and status previews each window's boss
 * and the time to the next window. counter and lastFired are static and in memory, so they start
 * over whenever the class is loaded again.
 */
package com.valvomex.piglinresonance.rift;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.chat.Announce;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

/**
 * <b>Расписание «Разлома».</b> В настроенное время по часам открывается Разлом.
 *
 * <p><b>Выбор босса детерминирован датой и слотом</b>: в одно и то же окно дня
 * выходит один и тот же босс.
 */
public final class RiftSchedule {

    /**
     * Counts tick calls so that only every 20th call reaches the clock check.
     */
    private static int counter;
    /** Ключ последнего срабатывания (дата#слот): одно окно не стреляет дважды. */
    private static String lastFired = "";

    public static void tick(MinecraftServer server) {
        // A slot matches for its whole minute, so several checks see the same slot; lastFired is
        // what keeps it to one firing.
        if (++counter % 20 != 0) return; // раз в 20 тиков
        if (!ResonanceConfig.SCHEDULE_ENABLED.get()) return;

        ZonedDateTime now = ZonedDateTime.now(zone());
        int slot = dueSlot(now.toLocalTime(), times());
        if (slot < 0) return;

        // The key is the ISO date, "#" and the slot index. It is stored before fire runs, so a
        // window that is skipped for low online or a missing arena is not retried in that minute.
        String fire = now.toLocalDate() + "#" + slot;
        if (fire.equals(lastFired)) return; // уже сегодня в это время
        lastFired = fire;

        fire(server, now.toLocalDate(), slot, false);
    }

    /**
     * Индекс настроенного времени, которое попадает в эту минуту, или −1.
     * Час и минута должны совпасть точно; неразобранные времена пропускаются.
     */
    public static int dueSlot(LocalTime now, List<? extends String> times) {
        // The first matching index wins, so when two entries hold the same time only the lower
        // index ever fires.
        for (int i = 0; i < times.size(); i++) {
            LocalTime t = parse(times.get(i));
            if (t == null) continue;
            // Seconds are ignored, so an entry parsed with seconds still matches its whole minute.
            if (now.getHour() == t.getHour() && now.getMinute() == t.getMinute()) return i;
        }
        return -1;
    }

    /**
     * Какой босс выходит в этот день в этот слот, или {@code null} при пустом пуле.
     * Стабильно на (дата, слот): перезапуск сервера посреди дня не меняет босса.
     */
    public static String bossKeyFor(LocalDate date, int slot, List<String> pool) {
        if (pool.isEmpty()) return null;
        // On day 40 of the year, with slot 1 and 5 bosses, the index is (120 + 1) mod 5 = 1. The
        // pool comes from RiftBosses.available() at call time, so changing the installed boss mods
        // can shift the pick even on the same date.
        int idx = Math.floorMod(date.getDayOfYear() * 3 + slot, pool.size());
        return pool.get(idx);
    }

    /**
     * Открыть Разлом для (дата, слот). {@code force} обходит минимальный онлайн.
     * Возвращает кратко, что вышло.
     */
    public static String fire(MinecraftServer server, LocalDate date, int slot, boolean force) {
        int online = server.m_6846_().m_11309_();
        int minPlayers = ResonanceConfig.SCHEDULE_MIN_ONLINE.get();
        // force skips only this online check; a missing arena or an active Rift still stops the
        // opening.
        if (!force && online < minPlayers) {
            String why = "в сети " + online + ", нужно " + minPlayers;
            PiglinResonance.LOGGER.info("Разлом по расписанию пропущен: {}", why);
            return "пропущен: " + why;
        }
        List<String> pool = RiftBosses.available();
        String key = bossKeyFor(date, slot, pool);
        if (key == null) {
            PiglinResonance.LOGGER.warn("Разлом по расписанию пропущен: ни одного босса из пула нет в игре. "
                    + "Не стоят моды боссов?");
            return "пропущен: пул боссов пуст, не стоят моды боссов";
        }
        RiftBoss boss = RiftBosses.byKey(key);
        int r = RiftManager.open(server, boss);

        // Codes 0 to 3 get readable text, and any other code from RiftManager.open is shown as a
        // number.
        String outcome = switch (r) {
            case 0  -> "открыт: " + boss.name();
            case 1  -> "пропущен: арена не задана, нужен /rift arena set";
            case 2  -> "пропущен: предыдущий Разлом ещё не закрыт";
            case 3  -> "пропущен: измерение арены не загружено";
            default -> "пропущен: код " + r;
        };
        if (r == 0) {
            PiglinResonance.LOGGER.info("Разлом по расписанию: {} — {}", boss.key(), outcome);
        } else {
            PiglinResonance.LOGGER.warn("Разлом по расписанию: {} — {}", boss.key(), outcome);
        }
        return outcome;
    }

    /** Открыть сейчас в обход минимального онлайна: слот этой минуты или первый. */
    public static String runNow(MinecraftServer server) {
        ZonedDateTime now = ZonedDateTime.now(zone());
        int slot = dueSlot(now.toLocalTime(), times());
        // With no window in the current minute dueSlot gives −1, which is clamped to 0, so the
        // first slot's boss for today is used.
        return fire(server, now.toLocalDate(), Math.max(0, slot), true);
    }

    /** Обзор расписания. */
    public static List<String> status(MinecraftServer server) {
        List<String> out = new ArrayList<>();
        boolean on = ResonanceConfig.SCHEDULE_ENABLED.get();
        ZoneId zone = zone();
        ZonedDateTime now = ZonedDateTime.now(zone);
        List<? extends String> times = times();
        List<String> pool = RiftBosses.available();

        out.add("§7Расписание: " + (on ? "§aвключено" : "§cвыключено")
                + " §8· §7пояс §f" + zone.getId() + " §8· §7сейчас §f"
                + String.format("%02d:%02d", now.getHour(), now.getMinute()));

        // Ближайшее окно и сколько до него; неразобранные окна помечаются.
        int soonest = -1;
        long bestSecs = Long.MAX_VALUE;
        for (int i = 0; i < times.size(); i++) {
            LocalTime t = parse(times.get(i));
            if (t == null) {
                out.add("  §cОкно «" + times.get(i) + "» не разобрано: нужен формат ЧЧ:ММ");
                continue;
            }
            // now.with(t) replaces the whole time of day. A window at or before now moves to
            // tomorrow, so at 18:30:20 a window at 18:30 counts as tomorrow. At 18:30, a window at
            // 18:00 is 84600 s away, shown as "23 ч 30 мин".
            ZonedDateTime fire = now.with(t).withSecond(0);
            if (!fire.isAfter(now)) fire = fire.plusDays(1);
            long secs = java.time.Duration.between(now, fire).getSeconds();
            if (secs < bestSecs) { bestSecs = secs; soonest = i; }
        }

        // Every window, including unparsed and already passed ones, is listed with the boss chosen
        // from today's date.
        for (int i = 0; i < times.size(); i++) {
            String key = bossKeyFor(now.toLocalDate(), i, pool);
            RiftBoss b = key == null ? null : RiftBosses.byKey(key);
            String name = b == null ? "нет босса" : b.name();
            String when = times.get(i);
            out.add("  §f" + when + " §8· §d" + name
                    + (i == soonest ? " §7(следующий, через §f" + span(bestSecs) + "§7)" : ""));
        }

        int online = server.m_6846_().m_11309_();
        int min = ResonanceConfig.SCHEDULE_MIN_ONLINE.get();
        out.add("§7Нужно онлайн: §f" + min + " §8· §7сейчас §" + (online >= min ? "a" : "c") + online);
        out.add("§7Боссов доступно: §f" + pool.size() + " §7из §f" + RiftBosses.all().size()
                + (pool.isEmpty() ? " §cни одного: не стоят моды боссов" : ""));

        RiftData data = RiftData.get(server);
        RiftData.Arena arena = data.arena();
        if (arena == null) {
            out.add("§cАрена не задана: встань на место боя и выполни /rift arena set");
        } else {
            BlockPos p = arena.pos();
            out.add("§7Арена: §f" + Announce.dimension(arena.dimension())
                    + " " + p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_());
        }
        // fire reports an unclosed Rift as code 2, so the upcoming window would be skipped.
        if (data.active() != null) {
            out.add("§eСейчас идёт Разлом: следующее окно будет пропущено, пока он не закрыт");
        }
        return out;
    }

    /**
     * An unknown or malformed zone id falls back to the system default, and status shows the id
     * actually in use.
     */
    private static ZoneId zone() {
        try {
            return ZoneId.of(ResonanceConfig.SCHEDULE_ZONE.get());
        } catch (Exception e) {
            return ZoneId.systemDefault();
        }
    }

    private static List<? extends String> times() {
        return ResonanceConfig.SCHEDULE_TIMES.get();
    }

    private static LocalTime parse(String s) {
        try {
            // Surrounding spaces are trimmed, and values with seconds such as "18:00:30" also
            // parse.
            return LocalTime.parse(s.trim());
        } catch (Exception e) {
            return null; // кривое время не роняет расписание: пропускается, видно в status
        }
    }

    private static String span(long seconds) {
        // Seconds are truncated at each unit: 3725 gives "1 ч 2 мин", 125 gives "2 мин" and 59
        // gives "59 с".
        if (seconds >= 3600) return seconds / 3600 + " ч " + (seconds % 3600) / 60 + " мин";
        if (seconds >= 60) return seconds / 60 + " мин";
        return seconds + " с";
    }

    private RiftSchedule() {}
}
