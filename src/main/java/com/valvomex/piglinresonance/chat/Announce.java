/*
 * Builds the text pieces used for announcements: styled chat lines, a struck-through separator
 * bar, coordinates you can click to copy, command buttons, and title packets sent to every online
 * player. It also turns a dimension key into a Russian name. A fixed lookup table, filled once in
 * the static block, is checked first, and a name derived from the key's path is used when the
 * table has no entry. Numbers, durations and Russian noun endings are formatted here too, and time
 * uses plural to choose the form of each word. Every method is static, and the only shared state
 * is the dimension table.
 */
package com.valvomex.piglinresonance.chat;

import com.valvomex.piglinresonance.world.Underside;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** Оформление объявлений: строки чата, кнопки, заголовки на экране, числа и склонения. */
public final class Announce {

    private Announce() {}

    /**
     * Sixty plain spaces. The bar shows up only because rule applies a strike-through style to
     * them, so the width of the separator depends entirely on this count.
     */
    private static final String BAR = " ".repeat(60);

    /** Полоса-разделитель из зачёркнутых пробелов нужного цвета. */
    public static Component rule(ChatFormatting color) {
        return Component.m_237113_(BAR).m_130938_(s -> s.m_131140_(color).m_178522_(true));
    }

    /** Заголовок: `  Название » подзаголовок`. */
    public static MutableComponent header(String title, ChatFormatting color, String sub) {
        // The color and bold codes are placed inside the string as section-sign formatting codes
        // instead of being set through a style object.
        MutableComponent c = Component.m_237113_("  " + color + "§l" + title);
        // When sub is null or empty, the header is just the title, with no arrow after it.
        if (sub != null && !sub.isEmpty()) c.m_7220_(Component.m_237113_(" §8» §f" + sub));
        return c;
    }

    /** Обычная строка основного блока (с отступом). */
    public static MutableComponent line(String text) {
        return Component.m_237113_("  " + text);
    }

    /** Маркёр `✦ текст` нужного цвета. */
    public static MutableComponent note(ChatFormatting color, String text) {
        return Component.m_237113_(color + "✦ §r" + text);
    }

    /** Координаты: клик копирует их в буфер обмена. */
    public static MutableComponent coords(BlockPos pos) {
        // The same space-separated string is both shown and copied. For example, x=10, y=64, z=-5
        // gives "10 64 -5".
        String s = pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
        return Component.m_237113_(s).m_130938_(st -> st.m_131140_(ChatFormatting.WHITE).m_131162_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, s))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                        Component.m_237113_("§7Нажми, чтобы скопировать координаты"))));
    }

    /** Кликабельная кнопка-команда `[Название]` с подсказкой. */
    public static MutableComponent button(String label, ChatFormatting color, String command, String hint) {
        // A click runs the command for the player. The hover text shows the hint, and below it, in
        // a darker color, the raw command.
        return Component.m_237113_("[" + label + "]").m_130938_(st -> st.m_131140_(color).m_131136_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                        Component.m_237113_("§7" + hint + "\n§8" + command))));
    }

    /** Заголовок и подзаголовок на экране у всех игроков сервера. */
    public static void title(MinecraftServer server, String big, String small) {
        Component t = Component.m_237113_(big);
        // A null subtitle becomes empty text, so the subtitle packet is still sent and replaces
        // whatever subtitle was shown before.
        Component s = Component.m_237113_(small == null ? "" : small);
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            // Timing goes out first. The three values are fade-in, stay and fade-out in ticks:
            // half a second, three seconds and one second.
            p.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 60, 20));
            p.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(s));
            // The subtitle is sent before the title, so it is already set when the title text
            // arrives and is displayed.
            p.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(t));
        }
    }

    /* -------------------- Русские названия измерений -------------------- */

    /** id измерения → русское название. */
    private static final Map<String, String> DIMENSIONS = new HashMap<>();
    static {
        DIMENSIONS.put("minecraft:overworld", "Верхний мир");
        DIMENSIONS.put("minecraft:the_nether", "Незер");
        DIMENSIONS.put("minecraft:the_end", "Край");
        // This id is read from the custom level key when the class loads, so the entry always
        // matches that key's current id.
        DIMENSIONS.put(Underside.LEVEL.m_135782_().toString(), "Изнанка");
        DIMENSIONS.put("twilightforest:twilight_forest", "Сумеречный лес");
        DIMENSIONS.put("undergarden:undergarden", "Подземный сад");
        DIMENSIONS.put("blue_skies:everbright", "Вечный свет");
        DIMENSIONS.put("blue_skies:everdawn", "Вечный рассвет");
        DIMENSIONS.put("deeperdarker:otherside", "Обратная сторона");
    }

    /** Русское имя измерения (или «неизвестно где», если ключа нет). */
    public static String dimension(ResourceKey<Level> dim) {
        // A null key gives the generic "unknown place" phrase instead of failing.
        if (dim == null) return "неизвестно где";
        ResourceLocation id = dim.m_135782_();
        String ru = DIMENSIONS.get(id.toString());
        if (ru != null) return ru;
        // иначе путь id с заглавной буквы, подчёркивания заменены пробелами
        String path = id.m_135815_().replace('_', ' ');
        // Example: "othermod:deep_caves" has no table entry, so its path becomes "deep caves" and
        // then "Deep caves". The full id is returned only when the path is empty.
        return path.isEmpty() ? id.toString() : Character.toUpperCase(path.charAt(0)) + path.substring(1);
    }

    /* -------------------- Форматирование чисел и склонение -------------------- */

    public static String number(long n) {
        String s = Long.toString(Math.abs(n));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // A space goes before a digit whenever the number of digits left, counting that one,
            // is a multiple of three. For example, 1234567 becomes "1 234 567", and the minus sign
            // is put back afterwards.
            if (i > 0 && (s.length() - i) % 3 == 0) sb.append(' ');
            sb.append(s.charAt(i));
        }
        return (n < 0 ? "-" : "") + sb;
    }

    public static String time(int seconds) {
        // Under a minute, only seconds are shown. For example, 45 gives "45 секунд" because the
        // last digit is 5.
        if (seconds < 60) return seconds + " " + plural(seconds, "секунда", "секунды", "секунд");
        // Longer spans are split into whole minutes and leftover seconds. For example, 125 gives 2
        // minutes and 5 seconds, while 120 leaves out the seconds part.
        int m = seconds / 60, s = seconds % 60;
        String base = m + " " + plural(m, "минута", "минуты", "минут");
        return s == 0 ? base : base + " " + s + " " + plural(s, "секунда", "секунды", "секунд");
    }

    /**
     * Picks one of three Russian noun forms from the last digits, ignoring the sign. If the last
     * two digits are 11 to 14, the result is the many form, so 111 gives many. Otherwise a last
     * digit of 1 gives one (21), 2 to 4 gives few (23), and 0 or 5 to 9 gives many.
     */
    public static String plural(long n, String one, String few, String many) {
        n = Math.abs(n);
        long mod10 = n % 10, mod100 = n % 100;
        if (mod100 >= 11 && mod100 <= 14) return many;
        if (mod10 == 1) return one;
        if (mod10 >= 2 && mod10 <= 4) return few;
        return many;
    }
}
