package com.valvomex.piglinresonance.gametest;

import com.valvomex.piglinresonance.rift.RiftSchedule;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Тесты расписания разлома: точность минуты и ротация босса по дню. Чистые функции,
 * мир вообще не нужен.
 */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class ScheduleGameTests {

    /**
     * Two slots a day give the weekly rotation check 14 picks against the five-boss pool.
     */
    private static final List<String> SLOTS = List.of("19:00", "21:30");

    @GameTest(m_177046_ = "empty3")
    public static void slotMatchesItsMinute(GameTestHelper helper) {
        // Попадание в окно → его индекс; вне окон — отрицательное значение.
        helper.m_246336_(RiftSchedule.dueSlot(LocalTime.of(19, 0, 0), SLOTS) == 0, "19:00:00 не попало в окно");
        // The last second of 19:00 still matches, so a slot covers the whole minute, not only
        // second zero.
        helper.m_246336_(RiftSchedule.dueSlot(LocalTime.of(19, 0, 59), SLOTS) == 0,
            "19:00:59 не попало в окно");
        helper.m_246336_(RiftSchedule.dueSlot(LocalTime.of(21, 30, 30), SLOTS) == 1,
            "21:30 не попало во второе окно");
        // Окно длится одну минуту: позже и между окнами не срабатывает.
        helper.m_246336_(RiftSchedule.dueSlot(LocalTime.of(19, 1, 0), SLOTS) < 0, "19:01 сработало лишний раз");
        // A time between the two slots matches neither and gives a negative result.
        helper.m_246336_(RiftSchedule.dueSlot(LocalTime.of(20, 0, 0), SLOTS) < 0, "20:00 сработало лишний раз");
        // Время с ведущим нулём разбирается.
        helper.m_246336_(RiftSchedule.dueSlot(LocalTime.of(7, 0, 0), List.of("07:00")) == 0,
            "Окно с ведущим нулём не разобрано");
        // Кривое значение не ломает соседние окна и само не срабатывает.
        List<String> broken = List.of("не время", "21:30");
        // Indices are positions in the list, so the unparsable first entry still holds index 0 and
        // 21:30 stays at 1.
        helper.m_246336_(RiftSchedule.dueSlot(LocalTime.of(21, 30, 0), broken) == 1,
            "Ошибка в одном окне сломала остальные");
        helper.m_246336_(RiftSchedule.dueSlot(LocalTime.of(10, 0, 0), broken) < 0, "Мусор сработал как окно");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty3")
    public static void bossRotatesThroughPool(GameTestHelper helper) {
        List<String> pool = List.of("ignis", "monstrosity", "guardian", "harbinger", "lich");
        LocalDate day = LocalDate.of(2026, 9, 24);

        // An empty pool yields null rather than a boss.
        helper.m_246336_(RiftSchedule.bossKeyFor(day, 0, List.of()) == null, "Пустой пул выдал босса");

        // Один и тот же день и окно дают одного босса, разные окна одного дня — разных.
        String first = RiftSchedule.bossKeyFor(day, 0, pool);
        // The null check comes first so that equals on the next lines is not called on null. The
        // same day and slot must always give the same key.
        helper.m_246336_(first != null && first.equals(RiftSchedule.bossKeyFor(day, 0, pool)),
            "Один и тот же день и окно дают разных боссов");
        helper.m_246336_(!first.equals(RiftSchedule.bossKeyFor(day, 1, pool)),
            "Оба вечерних окна дают одного босса");

        // За неделю выпадают все боссы пула.
        Set<String> seen = new HashSet<>();
        // 7 days × 2 slots = 14 picks. That is enough to reach all 5 bosses only if the rotation
        // spreads across the pool.
        for (int i = 0; i < 7; i++) {
            for (int slot = 0; slot < 2; slot++) {
                seen.add(RiftSchedule.bossKeyFor(day.plusDays(i), slot, pool));
            }
        }
        // The set drops repeats, so its size equals the pool size only when every boss appeared at
        // least once.
        helper.m_246336_(seen.size() == pool.size(),
            "За неделю выпало " + seen.size() + " боссов из " + pool.size() + ": " + seen);
        helper.m_177412_();
    }
}
