/*
 * Declares every server-tunable setting for the mod with the Forge config builder and freezes them
 * into one spec. The static block runs top to bottom on a single builder. Each push opens a named
 * section and each pop closes it, so the order of the calls decides both the key path and which
 * description attaches to which section or value. Each public field keeps the handle returned by
 * its define call, and other code reads the live value through that handle. The four beacon tiers
 * are defined by the nested Tier class, which opens its own subsection on the same builder while
 * the beacon section is still open.
 */
package com.valvomex.piglinresonance;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * A static holder only. It has no instances and no instance state, and every field is assigned
 * once inside the static block below.
 */
public final class ResonanceConfig {

    /**
     * Assigned by the last statement of the static block. A define call placed after b.build()
     * would not be part of this spec.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Index 0 holds tier1 and index 3 holds tier4. The entries are created inside the beacon
     * section, so their keys live under beacon.tier1 through beacon.tier4.
     */
    public static final Tier[] TIERS = new Tier[4];

    // ---- Маяк ----
    public static final ForgeConfigSpec.DoubleValue TEAM_SCALE_PER_MEMBER;
    public static final ForgeConfigSpec.IntValue STARVE_GRACE_SECONDS;
    public static final ForgeConfigSpec.IntValue STARVE_DECAY_PER_MINUTE;
    public static final ForgeConfigSpec.IntValue SOURCE_PULL_RANGE;

    /**
     * Kill thresholds for the three recorder tiers. Each one has its own range check, so the spec
     * alone does not keep them in ascending order.
     */
    public static final ForgeConfigSpec.IntValue ECHO_TIER1, ECHO_TIER2, ECHO_TIER3;
    public static final ForgeConfigSpec.IntValue ECHO_LEARN_CYCLES;
    public static final ForgeConfigSpec.IntValue ECHO_ENERGY;
    public static final ForgeConfigSpec.IntValue DRILL_ENERGY;
    /** Длительность выката бура на первом ярусе Маяка, тиков. */
    public static final ForgeConfigSpec.IntValue DRILL_TIME;
    public static final ForgeConfigSpec.IntValue ECHO_TIME, ECHO_FLUID;
    public static final ForgeConfigSpec.IntValue ENERGY_PULL_RANGE;
    public static final ForgeConfigSpec.IntValue ENERGY_BUFFER_SECONDS;
    public static final ForgeConfigSpec.IntValue REVALIDATE_TICKS;

    // ---- Уровни ----
    public static final ForgeConfigSpec.IntValue MAX_ATTUNEMENT;
    public static final ForgeConfigSpec.DoubleValue HEALTH_PER_ATTUNEMENT;

    /**
     * Two of these are counted in hours and days, and the screen delay is counted in ticks. Read
     * each one in its own unit.
     */
    public static final ForgeConfigSpec.IntValue CLASS_FREE_HOURS, CLASS_COOLDOWN_DAYS, CLASS_SCREEN_DELAY_TICKS;

    public static final ForgeConfigSpec.IntValue UNDERSIDE_MIN_ATTUNEMENT, UNDERSIDE_KEY_COOLDOWN;

    public static final ForgeConfigSpec.IntValue UNDERSIDE_MOB_CAP, UNDERSIDE_SPAWN_INTERVAL;

    /**
     * A list of "id*weight" strings. The validator given to defineList only checks that each
     * element is a String, so the id and weight format is not checked at this point.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> UNDERSIDE_MOBS;

    public static final ForgeConfigSpec.DoubleValue UNDERSIDE_BOSS_CHANCE;

    public static final ForgeConfigSpec.IntValue UNDERSIDE_BOSS_RADIUS;

    public static final ForgeConfigSpec.DoubleValue UNDERSIDE_NATIVE_SHARE;

    public static final ForgeConfigSpec.IntValue UNDERSIDE_PASSIVE_CAP;

    /**
     * Filled by the loop in the energy section, one handle per solar resonator tier. The fixed
     * length of 4 must match that loop's bound and its default array.
     */
    public static final ForgeConfigSpec.IntValue[] SOLAR_RATES = new ForgeConfigSpec.IntValue[4];

    // ---- Звонница и Сад ----
    public static final ForgeConfigSpec.IntValue TOWER_FE;
    public static final ForgeConfigSpec.IntValue TOWER_MINUTES;
    public static final ForgeConfigSpec.IntValue TOWER_RADIUS;
    public static final ForgeConfigSpec.IntValue TOWER_RADIUS_PER_TIER;
    public static final ForgeConfigSpec.IntValue TOWER_GROWTH_TRIES;
    public static final ForgeConfigSpec.IntValue GARDEN_SECONDS;
    public static final ForgeConfigSpec.IntValue GARDEN_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue GARDEN_ESSENCE;
    public static final ForgeConfigSpec.IntValue GARDEN_TANK;

    // ---- Отзвуки ----
    public static final ForgeConfigSpec.DoubleValue ECHO_CHANCE_RIFT;
    public static final ForgeConfigSpec.IntValue ECHO_PITY_RIFT;
    public static final ForgeConfigSpec.DoubleValue ECHO_CHANCE_ALTAR;
    public static final ForgeConfigSpec.IntValue ECHO_PITY_ALTAR;
    public static final ForgeConfigSpec.DoubleValue ECHO_CHANCE_WANDERING;
    public static final ForgeConfigSpec.IntValue ECHO_PITY_WANDERING;
    public static final ForgeConfigSpec.DoubleValue CRATE_CHANCE_RIFT;
    public static final ForgeConfigSpec.DoubleValue CRATE_CHANCE_ALTAR;
    public static final ForgeConfigSpec.DoubleValue CRATE_CHANCE_WANDERING;
    public static final ForgeConfigSpec.DoubleValue PART_CHANCE_RIFT;
    public static final ForgeConfigSpec.DoubleValue PART_CHANCE_ALTAR;
    public static final ForgeConfigSpec.DoubleValue PART_CHANCE_WANDERING;
    public static final ForgeConfigSpec.IntValue ECHO_PITY_RUNNER_UP;
    public static final ForgeConfigSpec.IntValue ECHO_MIN_ATTUNEMENT;

    // ---- Алтарь Изнанки ----
    public static final ForgeConfigSpec.IntValue ALTAR_KEY_COST;
    public static final ForgeConfigSpec.IntValue ALTAR_WEEKLY_CAP;
    public static final ForgeConfigSpec.IntValue ALTAR_DAILY_CAP;
    public static final ForgeConfigSpec.IntValue ALTAR_KEY_COST_CHOSEN;
    public static final ForgeConfigSpec.IntValue ALTAR_COOLDOWN_MINUTES;
    public static final ForgeConfigSpec.DoubleValue WANDERING_HP;

    // ---- Расписание ----
    public static final ForgeConfigSpec.BooleanValue SCHEDULE_ENABLED;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SCHEDULE_TIMES;
    public static final ForgeConfigSpec.ConfigValue<String> SCHEDULE_ZONE;
    public static final ForgeConfigSpec.IntValue SCHEDULE_MIN_ONLINE;

    /**
     * Both values are defined in the energy section. One is a rate cap in FE per tick, and the
     * other is a conversion factor in FE per unit of Source.
     */
    public static final ForgeConfigSpec.IntValue CONSONANCE_RATE, CONSONANCE_FE_PER_SOURCE;

    // ---- Ритуал Созвучия ----
    public static final ForgeConfigSpec.IntValue RITUAL_MIN_ATTUNEMENT;
    public static final ForgeConfigSpec.IntValue RITUAL_RADIUS;
    public static final ForgeConfigSpec.IntValue RITUAL_TUNING_SECONDS;
    public static final ForgeConfigSpec.IntValue RITUAL_DETUNES;
    public static final ForgeConfigSpec.IntValue RITUAL_DETUNE_WINDOW;

    // ---- Диссонанс ----
    public static final ForgeConfigSpec.DoubleValue DISSONANCE_HEALTH;
    public static final ForgeConfigSpec.DoubleValue DISSONANCE_ARMOR;
    public static final ForgeConfigSpec.DoubleValue DISSONANCE_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue DISSONANCE_MAX_HIT;
    public static final ForgeConfigSpec.DoubleValue PYLON_HEALTH;
    public static final ForgeConfigSpec.IntValue DISSONANCE_TIMEOUT_MINUTES;
    public static final ForgeConfigSpec.IntValue DISSONANCE_CREDITS;
    public static final ForgeConfigSpec.IntValue DISSONANCE_SHARDS_MIN;
    public static final ForgeConfigSpec.IntValue DISSONANCE_SHARDS_MAX;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DISSONANCE_ADDS;

    static {
        // One builder is shared by every define call, including the ones inside Tier. Every push
        // must be matched by a pop before build, or later keys land in the wrong section.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // A comment called just before push describes the section that push opens, which here is
        // beacon. By the stated formula, a team whose largest size was 3 pays 1 + 0.75 × 2 = 2.5
        // times the base cost.
        b.comment("Резонансный Маяк.", "",
            "Ярус собирается Камертоном, потом калибруется: контроллер тянет FE",
            "по кабелю и Source из банок Ars вокруг. Скорость подачи ограничена",
            "ровно одной порцией в секунду — ускорить калибровку нельзя ничем,",
            "только сорвать, если бросить подачу.", "",
            "Расход умножается на размер команды: 1 + teamScalePerMember × (N − 1).",
            "N — наибольший размер, который команда когда-либо имела: выгнать",
            "человека на время калибровки ничего не даёт.");

        // Stays open until the pop after the four Tier constructions. Those constructions
        // therefore nest their tierN subsections inside beacon.
        b.push("beacon");
        TEAM_SCALE_PER_MEMBER = b.comment("Прибавка к расходу за каждого игрока команды сверх первого")
            .defineInRange("teamScalePerMember", 0.75, 0.0, 10.0);
        // These two values work as a pair, as their descriptions state. The first 300 seconds
        // without supply cost nothing, and after that 30 seconds of progress are lost for each
        // further idle minute.
        STARVE_GRACE_SECONDS = b.comment("Сколько секунд без подачи калибровка просто стоит")
            .defineInRange("starveGraceSeconds", 300, 0, 86400);
        STARVE_DECAY_PER_MINUTE = b.comment("Сколько секунд прогресса теряется за минуту простоя сверх льготы")
            .defineInRange("starveDecaySecondsPerMinute", 30, 0, 3600);
        SOURCE_PULL_RANGE = b.comment("Радиус, в котором контроллер ищет банки Source")
            .defineInRange("sourcePullRange", 8, 1, 32);
        // The lower bound is 0, unlike sourcePullRange, which starts at 1. The description gives 0
        // the meaning that FE arrives by cable only.
        ENERGY_PULL_RANGE = b.comment("Радиус, в котором Сердцевина сама берёт FE из накопителей и генераторов,",
                "как Source из банок. Чужие приваты пропускаются. 0 — только по кабелю.")
            .defineInRange("energyPullRange", 8, 0, 32);
        // The minimum is 60 seconds of consumption, so the buffer is never sized for less than one
        // minute of draw.
        ENERGY_BUFFER_SECONDS = b.comment("На сколько секунд расхода рассчитан FE-буфер Сердцевины во время калибровки.",
                "Буфер переживает перебои генерации: ночь у солнечных панелей, перезагрузку чанка.")
            .defineInRange("energyBufferSeconds", 600, 60, 3600);
        ECHO_TIER1 = b.comment("Убийств до I яруса записи Эхо-рекордера")
            .defineInRange("echoTier1", 16, 1, 10000);
        ECHO_TIER2 = b.comment("Убийств до II яруса")
            .defineInRange("echoTier2", 64, 1, 100000);
        ECHO_TIER3 = b.comment("Убийств до III яруса")
            .defineInRange("echoTier3", 192, 1, 1000000);
        DRILL_ENERGY = b.comment("FE на один выкат Эхо-бура")
            .defineInRange("drillEnergy", 120000, 0, 1000000000);
        // Counted in ticks, so the default of 400 is 20 seconds at 20 ticks per second. The
        // per-tier and Underside speedups are described in the key comment and are applied
        // elsewhere.
        DRILL_TIME = b.comment("Длительность выката бура на первом ярусе Маяка, тиков.",
                "Каждый следующий ярус снимает четверть, в Изнанке бур быстрее ещё на 40%.")
            .defineInRange("drillTime", 400, 20, 72000);
        // At the default of 4, the record gains one kill for every four runs. A value of 0 turns
        // this off. The range allows up to 1000.
        ECHO_LEARN_CYCLES = b.comment("За сколько выкатов Проигрыватель сам дописывает пластинке",
                "одно убийство. 0 — выключить дописывание.",
                "",
                "Зачем: машина существует, чтобы заменить ферму мобов, а",
                "прокачивалась пластинка только убийствами, то есть ради",
                "второго яруса ферму всё равно приходилось строить. Теперь",
                "второй ярус можно заработать работой самой машины.",
                "Третий по-прежнему только руками: полный множитель",
                "остаётся наградой за охоту.")
            .defineInRange("echoLearnCycles", 4, 0, 1000);
        ECHO_ENERGY = b.comment("FE на один выкат Эхо-проигрывателя")
            .defineInRange("echoEnergy", 24000, 0, 100000000);
        ECHO_TIME = b.comment("Длительность выката, тиков")
            .defineInRange("echoTime", 200, 20, 72000);
        ECHO_FLUID = b.comment("Сколько эссенции уходит на выкат, мБ")
            .defineInRange("echoFluid", 250, 0, 16000);
        // Counted in ticks, so the default of 100 means the structure is rechecked every 5 seconds
        // at 20 ticks per second. The floor of 20 limits the check to at most once per second.
        REVALIDATE_TICKS = b.comment("Как часто контроллер сам перепроверяет постройку")
            .defineInRange("revalidateTicks", 100, 20, 12000);
        // Tier arguments in order are section number, minutes, FE per tick, Source per tick, and
        // default offerings. The first tier asks for 20 minutes with no FE at all and only Source.
        TIERS[0] = new Tier(b, 1, 20, 0, 0.5,
                Arrays.asList("ars_nouveau:source_gem*16", "create:andesite_alloy*32",
                        "minecraft:amethyst_shard*16"));
        // The second tier's default costs 240 minutes and 200 FE per tick per player. Its first
        // offering is a resonance core item from this mod.
        TIERS[1] = new Tier(b, 2, 240, 200, 1.0,
                Arrays.asList("piglinresonance:resonance_core_3*1", "immersiveengineering:ingot_steel*64",
                        "malum:soul_stained_steel_ingot*32", "piglinresonance:resonant_alloy_ingot*32"));
        TIERS[2] = new Tier(b, 3, 480, 2000, 4.0,
                Arrays.asList("piglinresonance:resonance_core_5*1",
                        "piglinresonance:consonance_crystal*16", "mekanism:ultimate_control_circuit*8",
                        "botania:gaia_ingot*8"));
        // The fourth tier's defaults are the largest in the table: 960 minutes, 20000 FE per tick
        // and 8.0 Source per tick per player, before the team multiplier.
        TIERS[3] = new Tier(b, 4, 960, 20000, 8.0,
                Arrays.asList("piglinresonance:resonance_core_7*1",
                        "piglinresonance:consonance_crystal*64", "draconicevolution:awakened_draconium_block*8",
                        "avaritia:crystal_matrix_ingot*16"));
        // Closes beacon. The next comment then describes the new attunement section rather than a
        // beacon key.
        b.pop();

        // comment and push are chained on the same builder, so this text describes the attunement
        // section itself.
        b.comment("Личная Настройка.",
                "",
                "Игрок кладёт Ядро эры в Маяк правым кликом — Ядро сгорает, уровень",
                "Настройки растёт на один. Потолок зависит от откалиброванного яруса:",
                "I — до 2, II — до 4, III — до 6, IV — до 8.",
                "",
                "Уровень хранится в том же ключе, что и эра Ultimine, так что жильная",
                "добыча растёт вместе с Настройкой без отдельной логики.")
            .push("attunement");
        // The range allows up to 16. The per-tier ceilings in the section text stop at 8, which
        // matches the default.
        MAX_ATTUNEMENT = b.comment("Наибольший уровень Настройки")
            .defineInRange("maxLevel", 8, 1, 16);
        // At the default of 1.0 per level, level 8 adds 8 health, which is four hearts going by
        // the 2.0-per-heart note.
        HEALTH_PER_ATTUNEMENT = b.comment("Прибавка к здоровью за каждый уровень (2.0 = одно сердце)")
            .defineInRange("healthPerLevel", 1.0, 0.0, 20.0);
        b.pop();

        b.comment("Путь игрока: Инженер, Мистик или Одиночка.",
                "",
                "Выбирается в окне, которое открывается при первом входе. Одиночка",
                "ставит оба верстака, но бонусов пути не получает.")
            .push("classes");
        // The upper bound of 720 hours is 30 days of free changes.
        CLASS_FREE_HOURS = b.comment("Сколько часов после первого входа путь меняется свободно")
            .defineInRange("freeChangeHours", 24, 0, 720);
        CLASS_COOLDOWN_DAYS = b.comment("Как часто можно менять путь после этого, в днях")
            .defineInRange("changeCooldownDays", 7, 0, 365);
        // The default of 60 ticks is 3 seconds after login at 20 ticks per second. A value of 0
        // opens the screen immediately.
        CLASS_SCREEN_DELAY_TICKS = b.comment("Через сколько тиков после входа открыть окно выбора, если путь не выбран")
            .defineInRange("screenDelayTicks", 60, 0, 1200);
        b.pop();

        b.comment("Изнанка — Мир Разломов.",
                "",
                "Вход Ключом Изнанки. Мобы и бродячие отзвуки боссов спавнятся",
                "собственным спавнером мода: так их число под контролем, и сервер",
                "не утонет, как на первом запуске с фермами на спавнерах.")
            .push("underside");
        UNDERSIDE_MIN_ATTUNEMENT = b.comment("С какого уровня Настройки Ключ Изнанки открывает проход")
            .defineInRange("minAttunement", 2, 0, 16);
        UNDERSIDE_KEY_COOLDOWN = b.comment("Перезарядка Ключа Изнанки, секунд")
            .defineInRange("keyCooldownSeconds", 30, 0, 3600);
        // The cap counts hostile mod mobs within radius 48 of each player, so each player has
        // their own budget.
        UNDERSIDE_MOB_CAP = b.comment("Сколько враждебных мобов мода может быть рядом с одним игроком (радиус 48)")
            .defineInRange("mobCapPerPlayer", 14, 0, 200);
        UNDERSIDE_SPAWN_INTERVAL = b.comment("Как часто пробовать спавн у каждого игрока, в тиках")
            .defineInRange("spawnIntervalTicks", 60, 20, 12000);
        // Each entry gives a spawn weight after the asterisk. In the defaults, enderman at 16 is
        // the most common entry, and the single-weight entries are the rarest.
        UNDERSIDE_MOBS = b.comment("Кого спавнить в Изнанке: «мод:моб*вес». Неизвестные id пропускаются",
                "с предупреждением — список можно править, не боясь уронить мир.")
            .defineList("mobs",
                Arrays.asList("minecraft:enderman*16", "minecraft:phantom*5", "minecraft:vex*6",
                        "minecraft:wither_skeleton*5", "minecraft:blaze*5", "minecraft:evoker*1",
                        "born_in_chaos_v1:phantom_creeper*4", "born_in_chaos_v1:nightmare_stalker*3",
                        "born_in_chaos_v1:dread_hound*3", "born_in_chaos_v1:lifestealer*2", "cataclysm:endermaptera*4",
                        "cataclysm:koboleton*3", "cataclysm:ender_golem*1", "cataclysm:ignited_revenant*4",
                        "cataclysm:ignited_berserker*2", "mowziesmobs:foliaath*3", "mowziesmobs:grottol*1",
                        "alexsmobs:enderiophage*3", "alexsmobs:soul_vulture*2"),
                o -> o instanceof String);
        // With one attempt every 60 ticks at a chance of 0.008, a spawn takes 1/0.008 = 125
        // attempts on average. That is 7500 ticks, or about 6.25 minutes, which matches the
        // description.
        UNDERSIDE_BOSS_CHANCE = b.comment("Шанс, что попытка спавна у игрока в Шпилях вызовет бродячий отзвук босса.",
                "Попытка — раз в spawnInterval тиков. 0.008 при 60 тиках — в среднем",
                "один отзвук на игрока за ~6 минут в Шпилях, если рядом нет другого.")
            .defineInRange("wanderingBossChance", 0.008, 0.0, 1.0);
        // The minimum of 32 stops this exclusion zone from shrinking to nothing.
        UNDERSIDE_BOSS_RADIUS = b.comment("В этом радиусе от уже живого отзвука второй не появится")
            .defineInRange("wanderingBossRadius", 256, 32, 4096);
        // At 0.55, about 55% of hostile spawns are native creatures and the remaining 45% are
        // drawn from the mobs list by weight.
        UNDERSIDE_NATIVE_SHARE = b.comment("Доля собственных жителей Изнанки (Друзник, Тишь, Расстроенный) среди",
                "враждебного спавна. Остальное — существа из списка mobs.",
                "Кто именно — зависит от биома.")
            .defineInRange("nativeShare", 0.55, 0.0, 1.0);
        UNDERSIDE_PASSIVE_CAP = b.comment("Сколько мирных летунов (Звонница, Скат Разлома) может быть у игрока",
                "в радиусе 64. Отдельно от лимита враждебных.")
            .defineInRange("passiveCapPerPlayer", 5, 0, 64);
        // Closes underside. Every underside key above sits directly in that section.
        b.pop();

        // Opens rifts2, which stays open well past the nested extras block. The runner-up, altar,
        // wandering-health and schedule keys all belong to rifts2 until the pop that follows the
        // schedule keys.
        b.comment("Разломы 2.0: Отзвуки, алтари Изнанки, расписание.", "",
                "Отзвук выпадает по шансу, но с гарантией: после N промахов подряд",
                "по этому боссу у этого игрока — выпадет точно. На первом сервере",
                "«с 50 варденов ни один не выпал» — так быть не должно.")
            .push("rifts2");
        // Each source has a chance and a pity pair. Going by the pity description, at a chance of
        // 0.35 and a pity of 3, the odds of missing twice and reaching the guaranteed third fight
        // are 0.65 × 0.65 ≈ 0.42.
        ECHO_CHANCE_RIFT = b.comment("Шанс Отзвука за серверный Разлом")
            .defineInRange("echoChanceRift", 0.35, 0.0, 1.0);
        ECHO_PITY_RIFT = b.comment("Гарантия Отзвука за серверный Разлом: на каком бою подряд")
            .defineInRange("echoPityRift", 3, 1, 100);
        ECHO_CHANCE_ALTAR = b.comment("Шанс Отзвука за бой у алтаря Изнанки")
            .defineInRange("echoChanceAltar", 0.25, 0.0, 1.0);
        ECHO_PITY_ALTAR = b.comment("Гарантия Отзвука у алтаря")
            .defineInRange("echoPityAltar", 4, 1, 100);
        ECHO_CHANCE_WANDERING = b.comment("Шанс Отзвука с бродячего отзвука босса")
            .defineInRange("echoChanceWandering", 0.10, 0.0, 1.0);
        // Wandering echoes have the lowest chance and the longest pity among the three sources.
        ECHO_PITY_WANDERING = b.comment("Гарантия Отзвука с бродячих")
            .defineInRange("echoPityWandering", 6, 1, 100);

        // Opens extras nested inside rifts2, so these keys resolve as rifts2.extras.*. The
        // matching pop returns the builder to rifts2 and does not close it.
        b.comment("Ящик и деталь прогрессии в награду за бой.", "",
                "Осколки, Ключи и Кредиты это расходники: через месяц игры они",
                "перестают быть поводом идти на Разлом. Ящик и деталь возвращают",
                "бою смысл, не трогая ни цен, ни рецептов.", "",
                "Деталь выдаётся ровно той эры, к которой игрок уже настроен, то",
                "есть ПРОЙДЕННОЙ им: Настройка ставится Ядром, а Ядро он собрал",
                "сам. Перепрыгнуть гейт так нельзя, но Ядра расходуются в рецептах",
                "машин по три-девять раз за эру, и награда экономит часть повторной",
                "сборки. Ноль в любой строке выключает выпадение.")
            .push("extras");
        CRATE_CHANCE_RIFT = b.comment("Шанс Ящика за серверный Разлом")
            .defineInRange("crateChanceRift", 0.30, 0.0, 1.0);
        CRATE_CHANCE_ALTAR = b.comment("Шанс Ящика за бой у алтаря")
            .defineInRange("crateChanceAltar", 0.15, 0.0, 1.0);
        CRATE_CHANCE_WANDERING = b.comment("Шанс Ящика с бродячего отзвука")
            .defineInRange("crateChanceWandering", 0.04, 0.0, 1.0);
        PART_CHANCE_RIFT = b.comment("Шанс детали прогрессии за серверный Разлом")
            .defineInRange("partChanceRift", 0.20, 0.0, 1.0);
        PART_CHANCE_ALTAR = b.comment("Шанс детали прогрессии за бой у алтаря")
            .defineInRange("partChanceAltar", 0.10, 0.0, 1.0);
        // The default is 0, which turns this drop off, as the section text says a zero does.
        PART_CHANCE_WANDERING = b.comment("Шанс детали с бродячего отзвука (по умолчанию выключено: их много)")
            .defineInRange("partChanceWandering", 0.0, 0.0, 1.0);
        // Closes only extras. The keys that follow are still inside rifts2.
        b.pop();

        // At the default of 2, a fight counts as two misses toward the pity for the second and
        // third damage places. With a pity of 4, those players would reach the guarantee after two
        // fights. A value of 1 leaves the count unchanged.
        ECHO_PITY_RUNNER_UP = b.comment("Сколько промахов засчитывается за бой второму и третьему",
                "месту по урону.", "",
                "Зачем: вся добавка за бой уходит добившему и первому месту.",
                "Второй и третий выносят столько же, а не получают ничего",
                "сверх общей доли, и на длинной дистанции это читается как",
                "«старайся или нет, разницы нет». Отзвук им не выдаётся даром:",
                "ускоряется только гарантия, то есть бои считаются вдвое.",
                "1 — выключить ускорение.")
            .defineInRange("echoPityRunnerUp", 2, 1, 10);
        // At the default of 3, a player must reach attunement level 3 before an echo can drop.
        ECHO_MIN_ATTUNEMENT = b.comment("С какого уровня Настройки игроку может выпасть Отзвук")
            .defineInRange("echoMinAttunement", 3, 0, 16);

        ALTAR_KEY_COST = b.comment("Сколько Ключей Резонанса съедает алтарь Изнанки за бой")
            .defineInRange("altarKeyCost", 4, 1, 64);
        // A value of 0 means no weekly limit. By its description, the daily cap below is spent
        // before this weekly stock.
        ALTAR_WEEKLY_CAP = b.comment("Сколько алтарных боёв команда может начать за неделю (0 — без ограничений)")
            .defineInRange("altarWeeklyCap", 4, 0, 1000);
        ALTAR_DAILY_CAP = b.comment(
                "Сколько боёв в день команда получает СВЕРХ недельного запаса.",
                "",
                "Зачем: четырёх боёв в неделю мало, когда Отзвуков нужно восемь",
                "разных, а гарантия считается по каждому боссу отдельно. Дневная",
                "попытка тратится первой и недельный запас не трогает, поэтому",
                "активная команда дерётся чаще, а редкая заходами по выходным",
                "ничего не теряет. 0 — выключить дневные попытки.")
            .defineInRange("altarDailyCap", 1, 0, 100);
        // The default of 6 keys for a chosen boss is higher than the default of 4 keys for a
        // random one. Both share the range 1 to 64.
        ALTAR_KEY_COST_CHOSEN = b.comment(
                "Сколько Ключей стоит вызов ВЫБРАННОГО босса.",
                "Случайный дешевле: за точность платят.")
            .defineInRange("altarKeyCostChosen", 6, 1, 64);
        // The upper bound of 10080 minutes is exactly 7 days.
        ALTAR_COOLDOWN_MINUTES = b.comment("Сколько минут алтарь молчит после боя")
            .defineInRange("altarCooldownMinutes", 20, 0, 10080);

        // This is a multiplier on normal boss health. The range runs from 0.05 up to 10, so a
        // value above 1.0 makes wandering echoes tougher than the boss.
        WANDERING_HP = b.comment("Доля здоровья бродячего отзвука от обычного босса")
            .defineInRange("wanderingHealth", 0.6, 0.05, 10.0);

        SCHEDULE_ENABLED = b.comment("Открывать серверные Разломы по расписанию")
            .define("scheduleEnabled", true);
        // Times are "HH:MM" strings. As with the mobs list, the validator only checks that each
        // element is a String.
        SCHEDULE_TIMES = b.comment("Время открытия серверных Разломов, ЧЧ:ММ")
            .defineList("scheduleTimes", Arrays.asList("19:00", "21:30"), o -> o instanceof String);
        // A plain string value with no validator at this point. Parsing it as a zone id happens
        // wherever the schedule reads it.
        SCHEDULE_ZONE = b.comment("Часовой пояс расписания").define("scheduleZone", "Europe/Moscow");
        // The minimum is 1, so a value of 0 cannot disable this check.
        SCHEDULE_MIN_ONLINE = b.comment("Не открывать Разлом, если в сети меньше игроков")
            .defineInRange("scheduleMinOnline", 3, 1, 1000);
        // Closes rifts2.
        b.pop();

        b.comment("Энергия Резонанса: солнечные резонаторы и генераторы")
            .push("energy");
        // Default FE per tick for solar tiers 1 to 4. Each tier is 6 to 7 times the previous one,
        // and the array length must match the loop bound.
        int[] solar = {16, 96, 640, 4000};
        for (int i = 0; i < 4; i++) {
            // Produces the keys solar1 to solar4 and a description that includes the same 1-based
            // number.
            SOLAR_RATES[i] = b.comment("Солнечный резонатор " + (i + 1) + ": FE в тик в ясный день")
                .defineInRange("solar" + (i + 1), solar[i], 0, 1000000);
        }
        CONSONANCE_RATE = b.comment("Генератор Созвучия: наибольшая выработка, FE в тик")
            .defineInRange("consonanceRate", 400, 0, 1000000);
        // At the default maximum output of 400 FE per tick and 50 FE per unit of Source, a
        // generator at full output consumes 8 Source per tick. The minimum of 1 keeps the rate
        // from reaching zero.
        CONSONANCE_FE_PER_SOURCE = b.comment("Генератор Созвучия: сколько FE даёт одна единица Source")
            .defineInRange("consonanceFePerSource", 50, 1, 100000);
        b.pop();

        b.comment("Колокольня и Поющий сад.", "",
                "Колокольня держит звоны Колокола постоянно, пока в неё идут FE и",
                "настроенные кристаллы: один канал — один кристалл и свой расход.",
                "Радиус поля растёт с откалиброванным ярусом Маяка команды.", "",
                "Сад выращивает настроенные кристаллы сам: без электричества, на",
                "эссенции и на времени. Скорость задаёт клумба — сколько на ней",
                "растений и сколько разных.")
            .push("tech");
        // The cost grows with the number of enabled channels, so three channels at the default
        // draw 480 FE per tick.
        TOWER_FE = b.comment("Колокольня: FE в тик на один включённый канал")
            .defineInRange("towerFePerChannel", 160, 0, 1000000);
        // The default of 5 minutes equals 6000 ticks of channel time for each crystal.
        TOWER_MINUTES = b.comment("Колокольня: на сколько минут работы канала хватает одного кристалла")
            .defineInRange("towerCrystalMinutes", 5, 1, 1440);
        TOWER_RADIUS = b.comment("Колокольня: радиус поля без Маяка, блоков")
            .defineInRange("towerRadius", 16, 4, 128);
        // Going by the section text, a team at tier IV would get 16 + 4 × 6 = 40 blocks of radius
        // with the defaults.
        TOWER_RADIUS_PER_TIER = b.comment("Колокольня: прибавка к радиусу за каждый ярус Маяка")
            .defineInRange("towerRadiusPerTier", 6, 0, 32);
        // This is the load knob described in its own text. Each tries value is the number of
        // points ticked per second.
        TOWER_GROWTH_TRIES = b.comment("Колокольня, канал Роста: сколько точек за секунду получает случайный такт.",
                "Это единственное, чем башня грузит сервер: больше — быстрее фермы и дороже такт.")
            .defineInRange("towerGrowthTries", 12, 1, 200);
        GARDEN_SECONDS = b.comment("Поющий сад: сколько секунд растёт кристалл на голой клумбе")
            .defineInRange("gardenSeconds", 120, 5, 36000);
        // This is a separate floor with its own range. The spec does not compare it with
        // gardenSeconds.
        GARDEN_MIN_SECONDS = b.comment("Поющий сад: быстрее этого не растёт даже на лучшей клумбе")
            .defineInRange("gardenMinSeconds", 30, 1, 36000);
        GARDEN_ESSENCE = b.comment("Поющий сад: сколько эссенции уходит на кристалл, мБ")
            .defineInRange("gardenEssence", 250, 0, 16000);
        // With the defaults, a full tank of 8000 mB covers 8000 / 250 = 32 crystals.
        GARDEN_TANK = b.comment("Поющий сад: объём бака, мБ")
            .defineInRange("gardenTank", 8000, 1000, 1_000_000);
        b.pop();

        // Opens ritual, which holds both the ritual keys and the Dissonance keys until the final
        // pop.
        b.comment("Ритуал Созвучия и Диссонанс.",
            "Восемь разных Отзвуков на пьедесталах вокруг Маяка IV и Сердце",
            "Резонанса в руке — аккорд, на который отвечает Диссонанс.")
            .push("ritual");
        RITUAL_MIN_ATTUNEMENT = b.comment("Минимальная Настройка того, кто начинает ритуал")
            .defineInRange("minAttunement", 7, 0, 16);
        RITUAL_RADIUS = b.comment("Радиус поиска пьедесталов вокруг Сердцевины, блоков")
            .defineInRange("pedestalRadius", 8, 3, 16);
        RITUAL_TUNING_SECONDS = b.comment("Сколько длится подстройка, секунд")
            .defineInRange("tuningSeconds", 30, 5, 600);
        // A value of 0 is allowed, which gives a tuning phase with no detunes.
        RITUAL_DETUNES = b.comment("Сколько раз пьедесталы расстроятся за подстройку")
            .defineInRange("detunes", 5, 0, 32);
        RITUAL_DETUNE_WINDOW = b.comment("Сколько секунд даётся, чтобы подстроить пьедестал Камертоном")
            .defineInRange("detuneWindow", 7, 2, 60);
        DISSONANCE_HEALTH = b.comment("Здоровье Диссонанса до множителя за игроков рядом")
            .defineInRange("health", 1600.0, 50.0, 1e6);
        DISSONANCE_ARMOR = b.comment("Броня Диссонанса")
            .defineInRange("armor", 18.0, 0.0, 30.0);
        DISSONANCE_DAMAGE = b.comment("Базовый урон атак Диссонанса")
            .defineInRange("damage", 11.0, 1.0, 200.0);
        // This is a share of maximum health. At the defaults, 0.04 × 1600 = 64 damage per hit,
        // before the multiplier for nearby players.
        DISSONANCE_MAX_HIT = b.comment("Наибольший урон одним ударом, доля от максимума здоровья")
            .defineInRange("maxHitShare", 0.04, 0.001, 1.0);
        PYLON_HEALTH = b.comment("Здоровье пилона Диссонанса до множителя за игроков")
            .defineInRange("pylonHealth", 90.0, 5.0, 100000.0);
        DISSONANCE_TIMEOUT_MINUTES = b.comment("Через сколько минут несломленный Диссонанс уходит")
            .defineInRange("timeoutMinutes", 30, 5, 240);
        DISSONANCE_CREDITS = b.comment("Кредиты каждому засчитанному участнику победы")
            .defineInRange("credits", 600, 0, 1000000);
        // Defined without a description. The spec does not require shardsMin to be at most
        // shardsMax.
        DISSONANCE_SHARDS_MIN = b.defineInRange("shardsMin", 4, 0, 64);
        DISSONANCE_SHARDS_MAX = b.defineInRange("shardsMax", 7, 0, 64);
        // Uses defineListAllowEmpty with an explicit path and a default supplier, so an empty list
        // passes validation here, unlike the defineList keys above. Elements are checked only for
        // type.
        DISSONANCE_ADDS = b.comment("Кого Диссонанс зовёт на подмогу на последней трети: id*вес. Неизвестные id пропускаются")
            .defineListAllowEmpty(List.of("adds"),
                () -> List.of(
                    "cataclysm:ignited_revenant*3",
                    "born_in_chaos_v1:dread_hound*2",
                    "minecraft:vex*4",
                    "minecraft:wither_skeleton*2"),
                o -> o instanceof String);
        // Closes ritual, which leaves the builder at the root so that build can run.
        b.pop();

        // Builds the spec from every value defined above.
        SPEC = b.build();
    }

    /**
     * Blocks instantiation.
     */
    private ResonanceConfig() { }

    /**
     * One calibration tier's settings: duration, FE and Source rates per player, and the offerings
     * list. Every field is a handle read at runtime.
     */
    public static final class Tier {
        public final ForgeConfigSpec.IntValue minutes, fePerTick;
        public final ForgeConfigSpec.DoubleValue sourcePerTick;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> offerings;

        /**
         * Pushes its own tierN subsection and pops it before returning. The argument n only names
         * that subsection. The constructor must run on the shared builder before build.
         */
        Tier(ForgeConfigSpec.Builder b, int n, int minutes, int fe, double source, List<String> offer) {
            b.push("tier" + n);
            // Counted in minutes of loaded-chunk time, as its description says. The minimum of 1
            // rules out a zero-length calibration.
            this.minutes = b.comment("Сколько минут работы нужно на калибровку (время в загруженном чанке)")
                .defineInRange("minutes", minutes, 1, 100000);
            this.fePerTick = b.comment("FE в тик на одного игрока команды")
                .defineInRange("fePerTick", fe, 0, 10_000_000);
            // At 20 ticks per second, 0.5 per tick is the 10 per second given in the description.
            // This rate is per player, before the team multiplier.
            this.sourcePerTick = b.comment("Source в тик на одного игрока команды (дробное: 0.5 = 10 в секунду)")
                .defineInRange("sourcePerTick", source, 0.0, 100000.0);
            // By its description, each count is multiplied by the team multiplier and rounded up.
            // For a team of two at 0.75, the multiplier is 1.75, so *16 becomes 28 and *1 becomes
            // 1.75, which rounds up to 2.
            this.offerings = b.comment(
                    "Подношения, которые сгорают при старте калибровки.",
                    "Формат «мод:предмет*число». Число умножается на множитель команды",
                    "и округляется вверх.")
                .defineList("offerings", offer, o -> o instanceof String);
            b.pop();
        }
    }
}
