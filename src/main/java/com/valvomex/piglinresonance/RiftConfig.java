/*
 * Declares the mod's server config as one Forge config spec, built once in a static initializer
 * that walks a single builder through nine sections: scaling, timing, participation, rewards,
 * misc, beacon, ultimine, perks and teams. Each section is opened with push and closed with pop,
 * so every key lives under its section's path in the file. Each define call returns a typed handle
 * that is kept in a public static field, and SPEC is built only after the last value is defined.
 * Other code reads settings through these handles rather than through the builder.
 */
package com.valvomex.piglinresonance;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds only static state and has a private constructor, so it is never instantiated; the fields
 * act as a global registry of config handles.
 */
public final class RiftConfig {

    /**
     * Assigned as the very last step of the static block, because only values defined on the
     * builder before build() become part of the spec.
     */
    public static final ForgeConfigSpec SPEC;

    // === Скейлинг босса ===

    public static final ForgeConfigSpec.DoubleValue HP_PER_PLAYER;
    /**
     * Caps the summed per-player bonus; at the defaults of 0.4 per extra player and a 4.0 cap, the
     * description's rule reaches the cap at eleven players online (10 extra × 0.4 = 4.0) and adds
     * nothing beyond that.
     */
    public static final ForgeConfigSpec.DoubleValue HP_CAP;
    /**
     * A fraction of the boss's health, not an absolute damage number; 0.04 means at least 1 / 0.04
     * = 25 hits, and 0 is described as switching the cap off.
     */
    public static final ForgeConfigSpec.DoubleValue MAX_HIT_SHARE;
    public static final ForgeConfigSpec.DoubleValue BOSS_HEALTH_MULT;
    public static final ForgeConfigSpec.DoubleValue BOSS_ARMOR;
    public static final ForgeConfigSpec.DoubleValue BOSS_TOUGHNESS;
    /**
     * Caps the total armour after BOSS_ARMOR is added, so a boss with high armour of its own does
     * not end up far above the cap; the allowed range of 0 to 60 is checked on its own, not
     * against BOSS_ARMOR.
     */
    public static final ForgeConfigSpec.DoubleValue BOSS_ARMOR_CAP;
    public static final ForgeConfigSpec.DoubleValue BOSS_KNOCKBACK;
    public static final ForgeConfigSpec.DoubleValue BOSS_DAMAGE_BONUS;

    // === Тайминги ===

    public static final ForgeConfigSpec.IntValue WARMUP_TICKS;
    public static final ForgeConfigSpec.IntValue WARNING_TICKS;
    /**
     * Default 72000 ticks is one hour at 20 ticks per second; the range runs from one minute
     * (1200) to one day (1728000).
     */
    public static final ForgeConfigSpec.IntValue TIMEOUT_TICKS;

    // === Участие ===

    public static final ForgeConfigSpec.DoubleValue MIN_DAMAGE_SHARE;
    /**
     * Alternative threshold measured in raw damage taken from the boss rather than as a share, so
     * a player can qualify either way.
     */
    public static final ForgeConfigSpec.DoubleValue MIN_TANKED_DAMAGE;
    /**
     * Range 0 to 16; 0 turns off the consolation shards, and the main threshold stays in force
     * either way.
     */
    public static final ForgeConfigSpec.IntValue PARTICIPATION_SHARDS;
    /**
     * Measured from the boss, not from the arena centre; damage dealt from farther away does not
     * count.
     */
    public static final ForgeConfigSpec.IntValue ARENA_RADIUS;
    public static final ForgeConfigSpec.BooleanValue BOSS_LEASH;
    /**
     * Added to ARENA_RADIUS, so at defaults the boss may drift 96 + 24 = 120 blocks before being
     * pulled back; the minimum of 4 keeps the leash from being zero.
     */
    public static final ForgeConfigSpec.IntValue BOSS_LEASH_SLACK;

    // === Арена и спавн ===

    public static final ForgeConfigSpec.BooleanValue ALLOW_JOIN;
    public static final ForgeConfigSpec.IntValue BUILD_BLOCKS_PER_TICK;
    /**
     * Plain display strings with no validator, so any text, including non-ASCII, is accepted as a
     * zone name.
     */
    public static final ForgeConfigSpec.ConfigValue<String> ARENA_ZONE_NAME;
    public static final ForgeConfigSpec.ConfigValue<String> SPAWN_ZONE_NAME;
    public static final ForgeConfigSpec.BooleanValue SPAWN_AUTO_CLAIM;
    public static final ForgeConfigSpec.BooleanValue SPAWN_SET_WORLD_SPAWN;
    public static final ForgeConfigSpec.BooleanValue AUTO_CLAIM;
    public static final ForgeConfigSpec.BooleanValue FORCE_LOAD_DURING_RIFT;

    // === Награды ===

    public static final ForgeConfigSpec.DoubleValue KILLER_CREDIT_MULT;
    public static final ForgeConfigSpec.DoubleValue TOP_CREDIT_MULT;
    public static final ForgeConfigSpec.ConfigValue<String> KEY_ITEM;
    public static final ForgeConfigSpec.ConfigValue<String> TOKEN_ITEM;
    /**
     * A template string in which the {player} and {amount} placeholders are replaced; the spec
     * does not check that either placeholder is present.
     */
    public static final ForgeConfigSpec.ConfigValue<String> CREDITS_COMMAND;

    /**
     * Half-width of the square platform, giving (2r + 1) squared cells; the default of 4 gives 9 ×
     * 9 = 81.
     */
    public static final ForgeConfigSpec.IntValue BEACON_RADIUS;
    /**
     * Fraction of the platform that must be filled; at the defaults 0.9 of 81 cells is 72.9, which
     * the description rounds to about ten percent holes being allowed.
     */
    public static final ForgeConfigSpec.DoubleValue BEACON_FLOOR_RATIO;
    public static final ForgeConfigSpec.IntValue BEACON_SKY;
    public static final ForgeConfigSpec.ConfigValue<String> BEACON_ITEM;
    public static final ForgeConfigSpec.ConfigValue<String> BEACON_TECH_TAG;
    public static final ForgeConfigSpec.ConfigValue<String> BEACON_MAGIC_TAG;
    /**
     * Counted among the platform's cells; at the defaults 24 technical plus 24 magical blocks is
     * 48 of 81, and the upper bound of 4096 is not tied to platformRadius.
     */
    public static final ForgeConfigSpec.IntValue BEACON_MIN_TECH;
    public static final ForgeConfigSpec.IntValue BEACON_MIN_MAGIC;
    public static final ForgeConfigSpec.ConfigValue<String> BEACON_PRIZE;
    public static final ForgeConfigSpec.IntValue BEACON_KEYS;
    public static final ForgeConfigSpec.IntValue BEACON_CREDITS;
    public static final ForgeConfigSpec.ConfigValue<String> BEACON_TROPHY;
    /**
     * Range 0 to 64; at the default of 16, two trophies per Core VI gives eight cores per beacon.
     */
    public static final ForgeConfigSpec.IntValue BEACON_TROPHY_COUNT;

    // === FTB Ultimine по эрам ===

    public static final ForgeConfigSpec.BooleanValue ULTIMINE_ENABLED;
    public static final ForgeConfigSpec.IntValue ULTIMINE_BASE;
    public static final ForgeConfigSpec.IntValue ULTIMINE_FIRST_ERA;
    public static final ForgeConfigSpec.IntValue ULTIMINE_STEP;
    public static final ForgeConfigSpec.IntValue ULTIMINE_MAX;
    public static final ForgeConfigSpec.IntValue ULTIMINE_SCAN_TICKS;
    public static final ForgeConfigSpec.ConfigValue<String> ULTIMINE_CORE_PREFIX;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ULTIMINE_QUEST_IDS;
    /**
     * Defaults to false, so older sources of era progress are ignored unless this is switched on
     * explicitly.
     */
    public static final ForgeConfigSpec.BooleanValue ULTIMINE_LEGACY_SOURCES;

    // === Пассивные эффекты веток ===

    public static final ForgeConfigSpec.BooleanValue PERKS_ENABLED;
    public static final ForgeConfigSpec.IntValue PERKS_HASTE_TICKS;
    public static final ForgeConfigSpec.IntValue PERKS_HASTE_LEVEL;
    public static final ForgeConfigSpec.IntValue PERKS_REGEN_CYCLE;
    public static final ForgeConfigSpec.IntValue PERKS_REGEN_ON;
    public static final ForgeConfigSpec.IntValue PERKS_REGEN_LEVEL;

    // === Командные таблички над головой и в Tab ===

    public static final ForgeConfigSpec.BooleanValue TEAMS_ENABLED;
    public static final ForgeConfigSpec.ConfigValue<String> TEAMS_ENGINEER_SUFFIX;
    public static final ForgeConfigSpec.ConfigValue<String> TEAMS_MYSTIC_SUFFIX;
    public static final ForgeConfigSpec.ConfigValue<String> TEAMS_SOLO_SUFFIX;

    static {
        // One builder is shared by all sections; the order of push, define and pop calls sets both
        // the nesting of keys and the order in which they appear in the generated file.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Each push must be matched by a pop before the next section starts, otherwise the
        // following values would be nested inside this section's path.
        b.comment("Усиление босса по числу игроков онлайн").push("scaling");
        // The string passed to defineInRange is the key in the file; renaming it makes Forge treat
        // it as a new entry, so a value set under the old key is no longer read.
        HP_PER_PLAYER = b.comment("Прибавка к здоровью за каждого игрока сверх первого (0.4 = +40%)")
                .defineInRange("hpPerPlayer", 0.4, 0.0, 10.0);
        HP_CAP = b.comment("Максимальная суммарная прибавка (4.0 = не больше +400%)")
                .defineInRange("hpCap", 4.0, 0.0, 100.0);
        MAX_HIT_SHARE = b.comment(
                "Потолок урона за ОДИН удар, долей здоровья босса. 0.04 = не больше 4%,",
                "то есть минимум 25 попаданий. Без потолка сборка конца игры снимает",
                "босса за три-четыре удара, сколько здоровья ему ни дай. 0 отключает.")
                .defineInRange("maxHitShare", 0.04, 0.0, 1.0);
        // The minimum of 1.0 means this multiplier can only raise or keep health; the default of
        // 2.0 doubles it on top of the online bonus.
        BOSS_HEALTH_MULT = b.comment("Общий множитель здоровья боссов Разлома, поверх прибавки за онлайн")
                .defineInRange("bossHealthMult", 2.0, 1.0, 20.0);
        BOSS_ARMOR = b.comment("Прибавка к броне босса")
                .defineInRange("bossArmor", 10.0, 0.0, 30.0);
        BOSS_TOUGHNESS = b.comment("Прибавка к стойкости брони: срезает крит и броненебойные аффиксы")
                .defineInRange("bossToughness", 8.0, 0.0, 20.0);
        BOSS_ARMOR_CAP = b.comment(
                "Потолок ИТОГОВОЙ брони босса после нашей прибавки.",
                "",
                "Зачем: у боссов Bosses of Mass Destruction броня своя и высокая.",
                "Обсидилит с 14 получал наши +10 и становился 24: удар на 20",
                "доходил как 5, а мод в это же время лечил его на 10 в секунду.",
                "Бой выглядел так, будто урон не проходит вовсе.")
                .defineInRange("bossArmorCap", 20.0, 0.0, 60.0);
        // Range 0 to 1, matching a knockback resistance fraction in which 1.0 means no knockback
        // at all.
        BOSS_KNOCKBACK = b.comment("Сопротивление отбросу (1.0 = босса не сдвинуть)")
                .defineInRange("bossKnockback", 1.0, 0.0, 1.0);
        BOSS_DAMAGE_BONUS = b.comment("Прибавка к урону босса долей от базового (0.5 = +50%)")
                .defineInRange("bossDamageBonus", 0.5, 0.0, 5.0);
        b.pop();

        // Every value in this section is in ticks, so a wall-clock time in seconds has to be
        // multiplied by 20 before it is entered.
        b.comment("Тайминги, в тиках (20 тиков = 1 секунда)").push("timing");
        // The minimum of 20 ticks forces at least one second between the command and the boss
        // spawning.
        WARMUP_TICKS = b.comment("От команды до спавна босса")
                .defineInRange("warmupTicks", 1200, 20, 72000);
        // Counts back from the spawn, not forward from the command; at the defaults the second
        // announcement comes 600 ticks (30 seconds) before a 1200-tick warmup ends, so halfway
        // through.
        WARNING_TICKS = b.comment("За сколько до спавна дать второе объявление")
                .defineInRange("warningTicks", 600, 0, 72000);
        TIMEOUT_TICKS = b.comment("Через сколько после спавна снять зависший Разлом")
                .defineInRange("timeoutTicks", 72000, 1200, 1728000);
        b.pop();

        b.comment("Кто считается участником боя").push("participation");
        MIN_DAMAGE_SHARE = b.comment(
                "Минимальная доля здоровья босса, которую надо снять для награды.",
                "0.02 = 2%. Ноль отключает порог и возвращает старое поведение,",
                "при котором награду получали в том числе АФК-игроки.")
                .defineInRange("minDamageShare", 0.02, 0.0, 1.0);
        MIN_TANKED_DAMAGE = b.comment("Альтернативный порог: столько урона получить ОТ босса (для танков)")
                .defineInRange("minTankedDamage", 60.0, 0.0, 100000.0);
        // An int range of 0 to 16, capped at a single item stack's worth of shards per player.
        PARTICIPATION_SHARDS = b.comment(
                "Сколько Осколков Разлома получает тот, кто дрался, но порог не добрал.",
                "",
                "Зачем: порог нужен против АФК, но вместе с ними он отсекает",
                "и новичка, который честно бил полчаса и не дотянул до 2%.",
                "Тот уходил вообще ни с чем и больше не приходил. Осколки не",
                "заменяют награду: ни Ключей, ни Кредитов, ни очков, ни броска",
                "Отзвука тут нет, и порог остаётся на месте. 0 — выключить.")
                .defineInRange("participationShards", 1, 0, 16);
        // The minimum of 16 keeps the counting zone at least one chunk wide.
        ARENA_RADIUS = b.comment("Дальше этого расстояния от босса урон в зачёт не идёт")
                .defineInRange("arenaRadius", 96, 16, 512);
        // A plain boolean defined with define, so it has no range and only accepts true or false.
        BOSS_LEASH = b.comment(
                "Возвращать босса на место боя, если его оттуда утащили.",
                "",
                "Ради чего: заклинания Ars и прочие эффекты двигают чужую",
                "сущность мимо форджевых событий телепорта, перехватить их",
                "нечем. Босса уводили на свою базу и добивали там, где его",
                "ждали ловушки, а остальные оставались без боя и без доли.",
                "Поэтому проверяем расстояние раз в секунду и возвращаем.")
                .define("bossLeash", true);
        BOSS_LEASH_SLACK = b.comment(
                "Насколько далеко от центра боя босс может уйти сам, блоков.",
                "Прибавляется к радиусу арены. Слишком малое значение будет",
                "дёргать босса во время честной погони за игроком.")
                .defineInRange("bossLeashSlack", 24, 4, 256);
        b.pop();

        b.comment("Награды").push("rewards");
        // The Java field names differ from the file keys here; killerCreditMultiplier and
        // topDamageCreditMultiplier are the names that appear in the file.
        KILLER_CREDIT_MULT = b.comment("Множитель кредитов тому, кто добил")
                .defineInRange("killerCreditMultiplier", 1.5, 1.0, 10.0);
        TOP_CREDIT_MULT = b.comment("Множитель кредитов первому по нанесённому урону")
                .defineInRange("topDamageCreditMultiplier", 1.5, 1.0, 10.0);
        // Item ids are stored as unchecked strings, and the spec does not verify that the item
        // exists.
        KEY_ITEM = b.comment("Предмет-ключ (пусто — не выдавать)")
                .define("keyItem", "piglinresonance:resonance_key");
        TOKEN_ITEM = b.comment("Свидетельство для квеста (пусто — не выдавать)")
                .define("tokenItem", "piglinresonance:token_rift");
        CREDITS_COMMAND = b.comment("Команда выдачи кредитов; {player} и {amount} подставляются")
                .define("creditsCommand", "credits give {player} {amount}");
        b.pop();

        b.comment("Прочее").push("misc");
        ALLOW_JOIN = b.comment(
                "Разрешить /rift join — телепорт на арену во время разгона.",
                "Учтите: если арена стоит у спавна, это фактически бесплатный",
                "путь домой на минуту раз в неделю.")
                .define("allowJoin", true);
        // Lower values spread the arena build over more ticks; at 3000 blocks per tick, a
        // 300000-block build takes 100 ticks, about five seconds.
        BUILD_BLOCKS_PER_TICK = b.comment("Блоков за тик при /rift arena build. Меньше — дольше, но мягче для сервера")
                .defineInRange("buildBlocksPerTick", 3000, 200, 50000);
        ARENA_ZONE_NAME = b.comment("Имя зоны арены на карте FTB Chunks")
                .define("arenaZoneName", "Арена Разломов");
        SPAWN_ZONE_NAME = b.comment("Имя зоны спавна на карте FTB Chunks")
                .define("spawnZoneName", "Спавн");
        SPAWN_AUTO_CLAIM = b.comment("Приватить спавн сразу после постройки")
                .define("spawnAutoClaim", true);
        SPAWN_SET_WORLD_SPAWN = b.comment("Переносить точку возрождения мира в центр построенного спавна")
                .define("spawnSetWorldSpawn", true);
        AUTO_CLAIM = b.comment(
                "Приватить арену автоматически после постройки.",
                "Заклеймленный чанк нельзя переклеймить — это то, что закрывает",
                "захват места боя чужим приватом во время Разлома.")
                .define("autoClaim", true);
        FORCE_LOAD_DURING_RIFT = b.comment("Держать чанки арены загруженными, пока идёт Разлом")
                .define("forceLoadDuringRift", true);
        b.pop();

        // According to its description this whole section is kept only for rifts saved in the old
        // format, so changing it has no effect on new finals.
        b.comment(
                "Наследие 1.0: финал на площадке и Ядре Маяка.",
                "В 2.0 финал — мультиблок Маяка и Ритуал Созвучия (piglinresonance.toml);",
                "этот раздел читается только для Разломов, сохранённых старой версией.")
                .push("beacon");
        // The file key is platformRadius, not the field name; at the maximum of 16 the platform is
        // 33 × 33 = 1089 cells.
        BEACON_RADIUS = b.comment("Радиус площадки под ногами: 4 даёт квадрат 9x9")
                .defineInRange("platformRadius", 4, 1, 16);
        BEACON_FLOOR_RATIO = b.comment("Какая доля площадки должна быть заполнена (0.9 = допустимо 10% дыр)")
                .defineInRange("floorRatio", 0.9, 0.1, 1.0);
        // Only the single column above the activating player is checked, so the rest of the
        // platform may sit under a roof.
        BEACON_SKY = b.comment(
                "Сколько блоков пустоты нужно над головой активирующего.",
                "Проверяется ТОЛЬКО его столб, а не вся площадка.")
                .defineInRange("skyHeight", 24, 4, 128);
        BEACON_ITEM = b.comment("Предмет, которым замыкается контур")
                .define("beaconItem", "");
        BEACON_TECH_TAG = b.comment("Тег блоков технической ветки для площадки")
                .define("beaconTechTag", "kubejs:beacon_tech");
        BEACON_MAGIC_TAG = b.comment("Тег блоков магической ветки для площадки")
                .define("beaconMagicTag", "kubejs:beacon_magic");
        // Zero disables the technical-block requirement; the magic count below is checked
        // independently under its own key.
        BEACON_MIN_TECH = b.comment(
                "Сколько блоков технической ветки должно быть в площадке.",
                "Ноль отключает требование и возвращает старое поведение,",
                "при котором площадка собиралась из 81 блока земли.")
                .defineInRange("beaconMinTech", 24, 0, 4096);
        BEACON_MIN_MAGIC = b.comment("Сколько блоков магической ветки должно быть в площадке")
                .defineInRange("beaconMinMagic", 24, 0, 4096);
        BEACON_PRIZE = b.comment("Награда тому, кто замкнул контур (пусто — не выдавать)")
                .define("beaconPrize", "piglinresonance:tuner_key");
        // Both per-participant rewards allow 0, which gives nothing of that kind while leaving the
        // other rewards in place.
        BEACON_KEYS = b.comment("Ключей Резонанса каждому участнику финала")
                .defineInRange("beaconKeys", 6, 0, 128);
        BEACON_CREDITS = b.comment("Кредитов каждому участнику финала")
                .defineInRange("beaconCredits", 5000, 0, 1000000);
        BEACON_TROPHY = b.comment(
                "Трофей Эры VI. Единственный его источник в игре:",
                "рецепта, квеста и лута у него нет, а Ядру VI он нужен.",
                "Пусто — не выдавать (тогда Эра VII недостижима).")
                .define("beaconTrophy", "piglinresonance:trophy_6");
        // Range 0 to 64, so the whole reward fits in one stack of 64 items at most.
        BEACON_TROPHY_COUNT = b.comment(
                "Сколько трофеев выдать за один Маяк. Два трофея = одно Ядро VI,",
                "а Ядро VI = одно ядро дракония, то есть вход в Draconic.",
                "",
                "Было 2 — ровно на одно Ядро VI. Оказалось, что этого мало:",
                "стоковый Draconic требует ядро дракония в КАЖДОМ предмете",
                "виверн-тира, а всего их двенадцать (нагрудник, шесть",
                "инструментов, энергоядро, реле, инжектор ×2, Ядро Виверны).",
                "То есть на входной тир уходило двенадцать полных финалов,",
                "а на chaotic_core — шестьдесят четыре.",
                "",
                "Настоящий гейт здесь не трофеи, а цена повторного Маяка:",
                "новое Ядро Маяка это пять Ядер эр I-V плюс 64 Резонатора.",
                "Повтор дорог сам по себе, и скупой выхлоп навешивал второй",
                "налог за то же самое.",
                "",
                "16 = один стак, один слот в инвентаре. Виверн-тир за два",
                "Маяка, chaotic за восемь — далёкая цель, но достижимая.")
                .defineInRange("beaconTrophyCount", 16, 0, 64);
        b.pop();

        // The section's description is the instruction for matching base to the vein-mining mod's
        // own max_blocks setting; getting that wrong leaves mining open from the start.
        b.comment(
                "FTB Ultimine по эрам.",
                "",
                "КАК ЭТО РАБОТАЕТ. Ultimine складывает своё max_blocks из",
                "конфига с атрибутом ftbultimine:max_blocks_modifier. Мод",
                "вешает игроку этот атрибут по достигнутой эре.",
                "",
                "ВАЖНО ПРО base: в ftbultimine.snbt значение max_blocks по",
                "умолчанию 64, а не 0. Пока там 64, Ultimine работает у всех",
                "с первой минуты и никакой гейт его не выключит. Либо ставьте",
                "там 0, либо впишите сюда в base то число, что стоит там —",
                "мод вычтет его модификатором и предел сойдётся.")
                .push("ultimine");
        ULTIMINE_ENABLED = b.comment("Выключить — мод не будет трогать атрибут вообще")
                .define("enabled", true);
        // Sits under the same ultimine path as the values around it; its key is legacyEraSources.
        ULTIMINE_LEGACY_SOURCES = b.comment(
                "Старые источники эры: Ядро в инвентаре и сданные квесты на Ядра.",
                "",
                "В 2.0 эра — личная Настройка у Маяка, и Ядро при ней сгорает.",
                "Со старыми источниками эры доставалась бы за Ядро, которое игрок",
                "просто подержал в руках, и Настройка теряла бы смысл. Включать",
                "только для мира, начатого до 2.0.")
                .define("legacyEraSources", false);
        // Must equal the max_blocks value in the other mod's config: 0 if it was set to zero
        // there, 64 if it was left at its default.
        ULTIMINE_BASE = b.comment(
                "Значение max_blocks из конфига FTB Ultimine.",
                "Ноль — если вы его туда прописали. 64 — если оставили по умолчанию.")
                .defineInRange("base", 0, 0, 32768);
        // Range 1 to 6, matching the six eras covered by the quest list.
        ULTIMINE_FIRST_ERA = b.comment(
                "С какой эры Ultimine включается.",
                "Третья: к ней у игрока уже есть домна и первая автоматизация,",
                "и жильная добыча становится удобством, а не сокращением пути.")
                .defineInRange("firstEra", 3, 1, 6);
        // If each era from firstEra on adds blocksPerEra, the defaults give 16, 32, 48 and 64
        // blocks for eras three to six, with era six reaching maxBlocks exactly.
        ULTIMINE_STEP = b.comment("Прибавка блоков за каждую эру начиная с firstEra")
                .defineInRange("blocksPerEra", 16, 1, 1024);
        ULTIMINE_MAX = b.comment("Потолок блоков за удар")
                .defineInRange("maxBlocks", 64, 1, 4096);
        // Minimum of 20 ticks (one second); the default of 200 scans the inventory every ten
        // seconds.
        ULTIMINE_SCAN_TICKS = b.comment(
                "Как часто перебирать инвентарь в поисках Ядра.",
                "Ядро расходуется в машинах, поэтому эра отмечается один раз",
                "и навсегда — частить тут незачем.")
                .defineInRange("scanTicks", 200, 20, 12000);
        // The era number is appended directly to this prefix, so the prefix keeps its trailing
        // underscore.
        ULTIMINE_CORE_PREFIX = b.comment("Префикс id Ядра: к нему дописывается номер эры")
                .define("corePrefix", "piglinresonance:resonance_core_");
        // defineList with a validator that accepts any String element, so the format of the ids is
        // not checked here; an empty list turns the feature off.
        ULTIMINE_QUEST_IDS = b.comment(
                "Квесты на Ядра, по одному на эру, строго по порядку I..VI.",
                "",
                "Нужны для ДОСДАЧИ. Инвентарь помнит только тех, у кого Ядро",
                "лежит прямо сейчас, а на живом сервере большинство своё Ядро",
                "давно потратило. Прогресс квестов это помнит.",
                "",
                "Прогресс в FTB Quests командный, так что эру получит вся",
                "команда, а не только тот, кто собрал Ядро своими руками.",
                "",
                "Пустой список — досдача выключена.")
                .defineList("questIds",
                        Arrays.asList(
                                "3400000000000001",
                                "3800000000000001",
                                "3E00000000000001",
                                "3F50000000000001",
                                "3FB0000000000001",
                                "3A70000000000005"),
                        o -> o instanceof String);
        b.pop();

        b.comment(
                "Постоянные эффекты специализации.",
                "",
                "Ровно то, что обещают квесты «Путь Инженера» и «Путь Мистика».",
                "Если правите здесь — правьте и текст квестов: обещание без кода",
                "в этой сборке уже случалось трижды.",
                "",
                "Путь читается стадией KubeJS. Без KubeJS эффектов не будет.")
                .push("perks");
        PERKS_ENABLED = b.comment("Выключить — мод не будет вешать эффекты вовсе")
                .define("enabled", true);

        // The minimum of 25 stays above the once-per-second check of 20 ticks, so the effect
        // cannot run out between checks; the default of 60 leaves 40 ticks of margin.
        PERKS_HASTE_TICKS = b.comment(
                "На сколько тиков продлевать Спешку Инженеру.",
                "Проверка идёт раз в секунду, поэтому запас обязателен:",
                "равное 20 значение мигало бы на каждом пропущенном тике.")
                .defineInRange("hasteTicks", 60, 25, 600);
        PERKS_HASTE_LEVEL = b.comment("Уровень Спешки: 0 это Спешка I")
                .defineInRange("hasteLevel", 0, 0, 4);

        // Cycle length and active length have separate ranges, so the spec does not enforce
        // regenActiveTicks being no larger than regenCycleTicks.
        PERKS_REGEN_CYCLE = b.comment("Длина цикла регенерации Мистика в тиках")
                .defineInRange("regenCycleTicks", 100, 20, 1200);
        // At the defaults, 60 active ticks out of a 100-tick cycle is 3 seconds of regeneration in
        // every 5.
        PERKS_REGEN_ON = b.comment(
                "Сколько тиков из цикла эффект держится — по умолчанию 60 из 100,",
                "то есть 3 секунды из 5, как и написано в квесте.")
                .defineInRange("regenActiveTicks", 60, 10, 1200);
        PERKS_REGEN_LEVEL = b.comment("Уровень Регенерации: 0 это Регенерация I")
                .defineInRange("regenLevel", 0, 0, 4);
        b.pop();

        // Per its description, this section works through scoreboard teams, and players already in
        // another team are left untouched.
        b.comment(
                "Различение веток над головой и в списке по Tab.",
                "",
                "Работает через команды scoreboard: ник Инженера синий, Мистика",
                "розовый, плюс суффикс. Префикс НЕ трогаем — там донатные метки.",
                "",
                "Включено по умолчанию. Проверено: в сборке нет ни одного мода,",
                "который трогает ванильные команды — ни FTB Teams, ни FTB Chunks",
                "к scoreboard не обращаются вовсе.",
                "",
                "Плагинную сторону так не проверить. Если таблички над головой",
                "делает плагин, посмотрите /team list: игрока, который уже состоит",
                "в чужой команде, мод не трогает и пишет об этом в лог.",
                "",
                "Урон по своим команды выключают по умолчанию — мод ставит",
                "обратно явно, PvP между игроками одной ветки продолжит работать.")
                .push("teams");
        TEAMS_ENABLED = b.comment("Включить командные таблички")
                .define("enabled", true);
        // Suffixes use Minecraft § formatting codes, with §b aqua, §d light purple and §6 gold,
        // and each begins with a space so it stays separate from the name.
        TEAMS_ENGINEER_SUFFIX = b.comment("Приписка после ника Инженера (пусто — только цвет)")
                .define("engineerSuffix", " §b[Инж]");
        TEAMS_MYSTIC_SUFFIX = b.comment("Приписка после ника Мистика")
                .define("mysticSuffix", " §d[Маг]");
        TEAMS_SOLO_SUFFIX = b.comment("Приписка после ника Одиночки")
                .define("soloSuffix", " §6[Соло]");
        b.pop();

        // build() freezes the structure; nothing may be defined on the builder after this point.
        SPEC = b.build();
    }

    /**
     * A private constructor, so only the static members are ever used.
     */
    private RiftConfig() {}
}
