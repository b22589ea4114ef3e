/*
 * Checks the rift schedule three ways: the listing from /rift schedule, a forced /rift schedule
 * run, and the clock opening a rift once a window matches the current minute. Expected bosses come
 * from RiftSchedule.bossKeyFor with today's date in the configured zone, so the checks follow
 * whatever times the config holds. The clock settings are restored in finally.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.*;
import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

import com.valvomex.piglinresonance.rift.RiftBosses;
import com.valvomex.piglinresonance.rift.RiftData;
import com.valvomex.piglinresonance.rift.RiftSchedule;

import org.junit.jupiter.api.Test;

/** /rift schedule, /rift schedule run, and the clock opening a rift by itself. */
class RiftScheduleTest {

    /**
     * Display name of the boss the schedule assigns to a day and slot, from the same bossKeyFor
     * that the expectations rest on.
     */
    private static String name(LocalDate day, int slot) {
        return RiftBosses.byKey(RiftSchedule.bossKeyFor(day, slot, RiftBosses.available())).name();
    }

    @Test
    void showRunNowAndClock() {
        RiftArenaTest.clearRift();
        RiftData data = RiftData.get(game().server());
        RiftArenaTest.devAt(10300.5, 64, 500.5);
        run("/rift arena set");
        ZoneId zone = ZoneId.of(ResonanceConfig.SCHEDULE_ZONE.get());
        LocalDate today = LocalDate.now(zone);
        List<? extends String> times = ResonanceConfig.SCHEDULE_TIMES.get();
        messages();

        assertEquals(1, run("/rift schedule"));
        List<String> said = messages();
        for (int i = 0; i < times.size(); i++) {
            String row = "    §f" + times.get(i) + " §8· §d" + name(today, i);
            assertTrue(said.stream().anyMatch(m -> m.startsWith(row)), row + " in " + said);
        }
        assertTrue(said.contains("  §7Боссов доступно: §f9 §7из §f9"), said.toString());
        assertTrue(said.contains("  §7Арена: §fВерхний мир 10300 64 500"), said.toString());

        assertEquals(1, run("/rift schedule run"));
        // When dueSlot is below zero, for example -1, max makes the expected slot 0.
        int slot = Math.max(0, RiftSchedule.dueSlot(LocalTime.now(zone), times));
        assertEquals(RiftSchedule.bossKeyFor(today, slot, RiftBosses.available()), data.active().bossKey);
        assertTrue(messages().contains("§aРасписание отработало: §fоткрыт: " + name(today, slot)));
        // A second forced run is refused while the first rift is still active, returning 0.
        assertEquals(0, run("/rift schedule run"));
        assertTrue(messages().contains("§cРасписание не сработало: §fпропущен: предыдущий Разлом ещё не закрыт"));
        run("/rift cancel");

        boolean enabled = ResonanceConfig.SCHEDULE_ENABLED.get();
        int minOnline = ResonanceConfig.SCHEDULE_MIN_ONLINE.get();
        ResonanceConfig.SCHEDULE_ENABLED.set(true);
        try {
            ZonedDateTime now = ZonedDateTime.now(zone);
            // Windows at this minute and the next, so one of them matches during the 20 ticks even
            // if the minute turns over.
            String a = String.format("%02d:%02d", now.getHour(), now.getMinute());
            ZonedDateTime next = now.plusMinutes(1);
            String b = String.format("%02d:%02d", next.getHour(), next.getMinute());
            ResonanceConfig.SCHEDULE_TIMES.set(List.of(a, b));
            // One more than the players online, so the due window must be skipped.
            ResonanceConfig.SCHEDULE_MIN_ONLINE.set(game().server().m_6846_().m_11309_() + 1);
            ticks(20);
            assertNull(data.active(), "too few players online");

            ResonanceConfig.SCHEDULE_MIN_ONLINE.set(1);
            // An unparseable entry and a duplicate of a: /rift schedule reports the bad one, and
            // the valid windows still fire.
            ResonanceConfig.SCHEDULE_TIMES.set(List.of("полночь", a, a, b));
            run("/rift schedule");
            assertTrue(messages().stream().anyMatch(m -> m.endsWith("§cОкно «полночь» не разобрано: нужен формат ЧЧ:ММ")));
            ticks(20);
            assertNotNull(data.active(), "opened on the clock");
            int fired = RiftSchedule.dueSlot(LocalTime.now(zone), ResonanceConfig.SCHEDULE_TIMES.get());
            assertEquals(RiftSchedule.bossKeyFor(today, fired, RiftBosses.available()), data.active().bossKey);
            run("/rift cancel");
            // After the cancel, the window that already fired does not open a rift again in the
            // same minute.
            ticks(20);
            assertNull(data.active(), "a window fires once");
        } finally {
            ResonanceConfig.SCHEDULE_TIMES.set(times);
            ResonanceConfig.SCHEDULE_MIN_ONLINE.set(minOnline);
            ResonanceConfig.SCHEDULE_ENABLED.set(enabled);
            RiftArenaTest.clearRift();
        }
    }
}
