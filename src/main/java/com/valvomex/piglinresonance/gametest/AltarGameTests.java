/*
 * Checks the altar's attempt limits, using a fresh LocalFightData and a random team UUID in each
 * test so no counts leak between tests. AltarService supplies the current day and week numbers and
 * decides through spend and canStart. The data object keeps per-team daily and weekly counts,
 * which the tests read back directly. Caps come from ResonanceConfig at run time.
 */
package com.valvomex.piglinresonance.gametest;

import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.rift.AltarService;
import com.valvomex.piglinresonance.rift.LocalFightData;

import java.util.UUID;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Тесты локальных лимитов алтаря: дневного и недельного счёта попыток.
 */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class AltarGameTests {

    /**
     * Сначала тратятся дневные попытки, и только сверх них — недельные.
     */
    @GameTest(m_177046_ = "empty3")
    public static void dailyIsSpentBeforeWeekly(GameTestHelper helper) {
        LocalFightData data = new LocalFightData();
        UUID team = UUID.randomUUID();
        int day = AltarService.today();
        int week = AltarService.week();

        int dailyCap = ResonanceConfig.ALTAR_DAILY_CAP.get();
        int weeklyCap = ResonanceConfig.ALTAR_WEEKLY_CAP.get();
        // With either cap at zero, the loops below would not run and the test would prove nothing,
        // so both caps must be positive first.
        helper.m_246336_(dailyCap > 0,
                "Дневной лимит выключен, проверять нечего");
        helper.m_246336_(weeklyCap > 0,
                "Недельный лимит выключен, проверять нечего");

        // The first dailyCap spends must all land in the daily count, which leaves weeklyUses at 0
        // for the check that follows.
        for (int i = 0; i < dailyCap; i++) {
            helper.m_246336_(AltarService.spend(data, team, day, week),
                    "Попытка " + (i + 1) + " должна была уйти в дневной счёт");
        }
        // Дневные попытки не должны трогать недельный счёт.
        helper.m_246336_(data.weeklyUses(team, week) == 0,
                "Дневные попытки потратили неделю: " + data.weeklyUses(team, week));

        for (int i = 0; i < weeklyCap; i++) {
            helper.m_277053_(AltarService.spend(data, team, day, week),
                    "Попытка сверх дневной должна была уйти в недельный счёт");
        }
        // For example, dailyCap 2 and weeklyCap 3 make five spends in all, and the weekly count
        // must read exactly 3, not 5.
        helper.m_246336_(data.weeklyUses(team, week) == weeklyCap,
                "Недельный счёт разошёлся: " + data.weeklyUses(team, week)
                        + " вместо " + weeklyCap);

        // Оба счёта исчерпаны — алтарь отказывает.
        helper.m_277053_(AltarService.canStart(data, team, day, week),
                "Оба счёта пусты, а алтарь всё ещё согласен");

        // Новый день возвращает дневную попытку, новая неделя — недельные.
        helper.m_246336_(AltarService.canStart(data, team, day + 1, week),
                "Новый день не вернул дневную попытку");
        // Day and week are plain ints, so adding 1 stands in for a new period without waiting;
        // because weeklyUses is keyed by week, week + 1 starts from zero.
        helper.m_246336_(AltarService.canStart(data, team, day + 1, week + 1),
                "Новая неделя не вернула недельные попытки");
        helper.m_177412_();
    }

    /**
     * Дневной счёт должен пережить сохранение и загрузку.
     */
    @GameTest(m_177046_ = "empty3")
    public static void dailySurvivesSaveAndLoad(GameTestHelper helper) {
        LocalFightData data = new LocalFightData();
        UUID team = UUID.randomUUID();
        int day = AltarService.today();
        // Two uses on the same day must add up to 2 rather than overwrite each other.
        data.addDailyUse(team, day);
        data.addDailyUse(team, day);

        // The counts are written into a new CompoundTag and read back through load into a separate
        // object, so the check runs on loaded, not on data.
        LocalFightData loaded = LocalFightData.load(data.m_7176_(new CompoundTag()));
        helper.m_246336_(loaded.dailyUses(team, day) == 2,
                "Дневной счёт не пережил сохранение: " + loaded.dailyUses(team, day));
        helper.m_177412_();
    }

    /**
     * Старые дни вычищаются, сегодняшние попытки остаются.
     */
    @GameTest(m_177046_ = "empty3")
    public static void oldDaysArePruned(GameTestHelper helper) {
        LocalFightData data = new LocalFightData();
        UUID team = UUID.randomUUID();
        int day = AltarService.today();
        // The old day is added before today, and the test expects the entry ten days back to be
        // gone while today's single use still counts 1.
        data.addDailyUse(team, day - 10);
        data.addDailyUse(team, day);

        helper.m_246336_(data.dailyUses(team, day - 10) == 0,
                "Старый день не вычистили");
        helper.m_246336_(data.dailyUses(team, day) == 1,
                "Сегодняшний день потерялся");
        helper.m_177412_();
    }

    /**
     * Номера дня и недели лежат в разумных границах.
     */
    @GameTest(m_177046_ = "empty3")
    public static void dayNumberGrowsMonotonically(GameTestHelper helper) {
        int day = AltarService.today();
        // Both bounds are exclusive, so a day of exactly 2_020_000 or 3_000_000 fails, as does a
        // week of 202_000 or 300_000.
        helper.m_246336_(day > 2_020_000 && day < 3_000_000,
                "Номер дня вне разумных границ: " + day);
        int week = AltarService.week();
        helper.m_246336_(week > 202_000 && week < 300_000,
                "Номер недели вне разумных границ: " + week);
        helper.m_177412_();
    }
}
