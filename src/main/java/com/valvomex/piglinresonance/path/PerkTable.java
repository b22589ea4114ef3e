package com.valvomex.piglinresonance.path;

import java.util.List;

/**
 * Описание веток классов для Resonance Dex — текст и уровни перков, плюс уровни-гейты и величины
 * бонусов, на которые ссылаются механики.
 */
public final class PerkTable {

    // Уровни ветки Инженера, с которых открываются перки.
    public static final int ENG_REACH = 2;
    /**
     * These gates repeat the levels written in the ENGINEER perk list below. The list is not built
     * from them, so change both together or the Dex text and the mechanics will disagree.
     */
    public static final int ENG_TOUGHNESS = 3;
    public static final int ENG_OVERCLOCK = 4;
    public static final int ENG_HASTE_2 = 5;
    public static final int ENG_BEACON = 6;
    public static final int ENG_MASTER = 7;
    public static final int ENG_ATTACK = 8;

    // Уровни ветки Мистика, с которых открываются перки.
    public static final int MYS_MANA = 2;
    /**
     * Same rule as the Engineer gates: these must match the levels in the MYSTIC perk list, which
     * are literal numbers.
     */
    public static final int MYS_WARD = 3;
    public static final int MYS_THRIFT = 4;
    public static final int MYS_SPELL = 5;
    public static final int MYS_BEACON = 6;
    public static final int MYS_REGEN_2 = 7;
    public static final int MYS_SHIELD = 8;

    /** Доля ускорения машин Резонанса у Инженера. */
    public static final double OVERCLOCK_SPEED = 0.15;
    /** Доля экономии Source машинами Резонанса у Мистика. */
    public static final double THRIFT_SOURCE = 0.15;
    /** Доля скидки на калибровку Маяка. */
    public static final double BEACON_DISCOUNT = 0.1;

    /** Одна ступень ветки: уровень ветки, имя и человеческое описание того, что открывается. */
    public record Perk(int level, String name, String text) {}

    /**
     * Полное описание пути. {@code tagline} — девиз, {@code description} — суть ветки простыми словами,
     * {@code lock} — ограничение пути, {@code perks} — лестница перков.
     */
    public record Info(String tagline, String description, String lock, List<Perk> perks) {}

    /**
     * "15%" and "10%" in the texts mirror OVERCLOCK_SPEED and BEACON_DISCOUNT but are plain
     * strings, so edit them with the constants. Level-0 perks have no gate constant and hold from
     * the start of the path.
     */
    private static final Info ENGINEER = new Info(
            "Сила в машинах. Ставит Механический Сборщик — сердце техники.",
            "Инженер собирает Модули на Механическом Сборщике Create и держит производство. Зачаровательный"
                    + " Аппарат Ars Nouveau ему не поставить: за Печатями он идёт к Мистику. Уже стоящим чужим"
                    + " аппаратом пользоваться можно.",
            "Не ставит: Зачаровательный Аппарат (Ars Nouveau)",
            List.of(
                    new Perk(0, "Спешка",       "Спешка I — копаешь быстрее."),
                    new Perk(2, "Длинная рука", "+1 блок дальности взаимодействия."),
                    new Perk(3, "Закалка",      "+2 к прочности брони."),
                    new Perk(4, "Разгон",       "Твои машины Резонанса работают на 15% быстрее."),
                    new Perk(5, "Спешка II",    "Спешка усиливается до второго уровня."),
                    new Perk(6, "Экономный контур", "Калибровка Маяка, запущенная тобой, тратит на 10% меньше FE."),
                    new Perk(7, "Мастер Механизма", "Ещё +1 блок дальности и +20% стойкости к отбрасыванию."),
                    new Perk(8,
                       "Резонанс Механизма", "+10% к скорости атаки.")));

    /**
     * "15%" mirrors THRIFT_SOURCE, and "10%" mirrors the same BEACON_DISCOUNT the Engineer uses,
     * here applied to Source instead of FE.
     */
    private static final Info MYSTIC = new Info(
            "Сила в Source. Ставит Зачаровательный Аппарат — сердце магии.",
            "Мистик создаёт Печати на Зачаровательном Аппарате Ars Nouveau и ведёт магию. Механический"
                    + " Сборщик Create ему не поставить: за Модулями он идёт к Инженеру. Уже стоящим чужим"
                    + " сборщиком пользоваться можно.",
            "Не ставит: Механический Сборщик (Create)",
            List.of(
                    new Perk(0, "Регенерация", "Импульсы Регенерации I: 3 секунды из 5."),
                    new Perk(2, "Глубокий колодец", "+100 к запасу маны Ars и +1 к её восстановлению."),
                    new Perk(3, "Оберег",         "Магический урон по тебе ниже на 25%."),
                    new Perk(4, "Бережливость",   "Твои машины Резонанса тратят на 15% меньше Source."),
                    new Perk(5, "Сила заклинаний", "+2 к урону заклинаний Ars."),
                    new Perk(6, "Тихий контур", "Калибровка Маяка, запущенная тобой, тратит на 10% меньше Source."),
                    new Perk(7, "Регенерация II", "Импульсы усиливаются до второго уровня."),
                    new Perk(8,
                       "Щит Ткани", "Раз в минуту — четыре сердца поглощения.")));

    /**
     * Both entries sit at level 0 because solo has no ladder. They describe the mode rather than
     * grant a bonus.
     */
    private static final Info SOLO = new Info(
            "Сам себе команда. Обе ветки открыты, бонусов пути нет.",
            "Для тех, кто играет один. Ставишь и Механический Сборщик, и Зачаровательный Аппарат,"
                    + " но пассивных бонусов пути не получаешь. Маяк, Настройка, Разломы и Мир"
                    + " Разломов работают как у всех — сборка проходится целиком.",
            "Ограничений нет",
            List.of(
                    new Perk(0, "Свобода", "Оба верстака доступны без напарника."),
                    new Perk(0, "Без бонусов", "Пассивных перков пути нет — их заменяет свобода.")));

    /** Полное описание пути по классу; для остальных классов возвращает данные режима «Одиночка». */
    public static Info info(PlayerClass c) {
        // NONE and any future constant fall into default and get solo data. A null class makes the
        // switch throw NullPointerException.
        return switch (c) {
            case ENGINEER -> ENGINEER;
            case MYSTIC   -> MYSTIC;
            default       -> SOLO;
        };
    }

    /**
     * Holds only constants and lookups, so it is never instantiated.
     */
    private PerkTable() {}
}
