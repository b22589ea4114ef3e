package com.valvomex.piglinresonance.rift;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.RiftConfig;
import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.beacon.BeaconTier;
import com.valvomex.piglinresonance.compat.StageBridge;
import com.valvomex.piglinresonance.compat.TeamBridge;
import com.valvomex.piglinresonance.network.AltarScreenPacket;
import com.valvomex.piglinresonance.network.ModNetwork;
import com.valvomex.piglinresonance.progress.LegacyIds;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.world.Underside;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Waking and serving the Altar: the page it shows, its caps and costs, and starting the fight.
 */
public final class AltarService {
    /** One Altar row: the boss, its rewards, whether the player already has its Echo, and
     * how many more misses until pity. */
    public record Offer(String key, String name, ItemStack icon, int keys, int credits, int points,
                        boolean sky, boolean hasEcho, int pityLeft) { }

    /** The current day, the key daily caps are counted by. */
    public static int today() {
        LocalDate d = LocalDate.now();
        // Year times 1000 plus day of year, e.g. 2024 day 45 gives 2024045; it differs for every
        // day and never repeats across years. This uses the server's local clock, not game time.
        return d.getYear() * 1000 + d.getDayOfYear();
    }

    /** The current ISO week, the key weekly caps are counted by. */
    public static int week() {
        LocalDate d = LocalDate.now();
        // Week-based year times 100 plus week, e.g. week 7 gives year*100+7. The week-based year
        // keeps the days around New Year inside one week.
        return d.get(IsoFields.WEEK_BASED_YEAR) * 100 + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    /** Why this Altar can't be woken now, or null when it can. */
    public static String blocked(ServerPlayer sp, ServerLevel level, BlockPos pos) {
        LocalFightData data = LocalFightData.get(level.m_7654_());
        // Checked first: a fight within 48 blocks blocks the Altar whatever else holds.
        if (data.near(level.m_46472_(), pos, 48) != null) {
            return "§7Рядом уже идёт бой, алтарь ждёт.";
        }
        if (!Underside.isUnderside(level)) {
            return "§7Алтарь молчит: он слышит только в Изнанке.";
        }
        int need = ResonanceConfig.ECHO_MIN_ATTUNEMENT.get();
        if (Attunement.level(sp) < need) {
            return "§cАлтарь не откликается: нужна Настройка "
                    + BeaconTier.roman(need) + ".";
        }
        // Cooldown after the last fight at this Altar
        long now = level.m_46467_();
        long quietUntil = AltarMemory.quietUntil(level, pos);
        if (now < quietUntil) {
            // Ticks to seconds at 20 per second; the minutes shown round up, so 30 seconds left
            // reads as 1 minute.
            long left = (quietUntil - now) / 20L;
            return "§7Алтарь ещё звенит после боя: §f" + (left / 60 + 1) + "§7 мин.";
        }
        return null;
    }

    /** How many keys are in the main hand (what an Altar can be started from). */
    public static int keysInHand(ServerPlayer sp) {
        ItemStack held = sp.m_21205_();
        ResourceLocation keyId = ResourceLocation.m_135820_(LegacyIds.fix(RiftConfig.KEY_ITEM.get()));
        // A key id that does not parse means no stack can match, so the count is 0.
        if (keyId == null) return 0;
        // Only the main hand counts, and only when its item's registry id equals the configured
        // key id.
        return keyId.equals(ForgeRegistries.ITEMS.getKey(held.m_41720_())) ? held.m_41613_() : 0;
    }

    /** The configured key item, or null when the id doesn't parse. */
    public static Item keyItem() {
        ResourceLocation keyId = ResourceLocation.m_135820_(LegacyIds.fix(RiftConfig.KEY_ITEM.get()));
        return keyId == null ? null : ForgeRegistries.ITEMS.getValue(keyId);
    }

    /** Daily uses the team has left today; 0 when there is no daily cap. */
    public static int dailyLeft(LocalFightData data, UUID team) {
        int cap = ResonanceConfig.ALTAR_DAILY_CAP.get();
        // A daily cap of 0 or below means no daily uses at all, not unlimited ones.
        return cap <= 0 ? 0 : Math.max(0, cap - data.dailyUses(team, today()));
    }

    /** Weekly uses the team has left this week; Integer.MAX_VALUE when uncapped. */
    public static int weeklyLeft(LocalFightData data, UUID team) {
        int cap = ResonanceConfig.ALTAR_WEEKLY_CAP.get();
        // Uses past the cap clamp to 0 instead of going negative.
        return cap <= 0 ? Integer.MAX_VALUE : Math.max(0, cap - data.weeklyUses(team, week()));
    }

    /** Whether waking would spend one of today's uses rather than a weekly one. */
    public static boolean spendsDaily(LocalFightData data, UUID team, int day) {
        int cap = ResonanceConfig.ALTAR_DAILY_CAP.get();
        // Daily uses are spent first; once they are gone, spending falls through to the weekly
        // count.
        return cap > 0 && data.dailyUses(team, day) < cap;
    }

    /** Whether the team may wake an Altar now: a daily use is left, or a weekly one is. */
    public static boolean canStart(LocalFightData data, UUID team, int day, int week) {
        if (spendsDaily(data, team, day)) return true;
        int cap = ResonanceConfig.ALTAR_WEEKLY_CAP.get();
        // A weekly cap of 0 or below means unlimited weekly uses.
        return cap <= 0 || data.weeklyUses(team, week) < cap;
    }

    /** Records one spent use: today's when one is still left, the week's otherwise.
     * Returns true when it was a daily one, for the log */
    public static boolean spend(LocalFightData data, UUID team, int day, int week) {
        if (spendsDaily(data, team, day)) {
            data.addDailyUse(team, day);
            return true;
        }
        data.addWeeklyUse(team, week);
        return false;
    }

    /** The page's rows for one player, one per available boss. */
    public static List<Offer> offers(ServerPlayer sp, LocalFightData data) {
        int pity = ResonanceConfig.ECHO_PITY_ALTAR.get();
        List<Offer> out = new ArrayList<>();
        for (String key : RiftBosses.available()) {
            RiftBoss boss = RiftBosses.byKey(key);
            RegistryObject<Item> echo = ModItems.echo(key);
            ItemStack icon = echo == null ? ItemStack.f_41583_ : new ItemStack(echo.get());
            int misses = data.pityOf(sp.m_20148_(), key);
            out.add(new Offer(key, boss.name(), icon,
                    boss.keys(), boss.credits(), boss.points(), boss.sky(),
                    StageBridge.has(sp, "resonance_echo_" + key), Math.max(0, pity - misses)));
        }
        return out;
    }

    /** Sends the Altar page to the player, or the reason it can't be woken. */
    public static void open(ServerPlayer sp, ServerLevel level, BlockPos pos) {
        String why = blocked(sp, level, pos);
        if (why != null) {
            sp.m_213846_(Component.m_237113_(why));
            return;
        }
        LocalFightData data = LocalFightData.get(level.m_7654_());
        UUID team = TeamBridge.teamId(sp);
        List<AltarScreenPacket.Row> rows = new ArrayList<>();
        for (Offer o : offers(sp, data)) {
            rows.add(new AltarScreenPacket.Row(o.key(), o.name(), o.icon(), o.keys(),
                    o.credits(), o.points(), o.sky(), o.hasEcho(), o.pityLeft()));
        }
        int weeklyLeft = weeklyLeft(data, team);
        ModNetwork.toPlayer(sp, new AltarScreenPacket(pos,
                ResonanceConfig.ALTAR_KEY_COST.get(), ResonanceConfig.ALTAR_KEY_COST_CHOSEN.get(),
                dailyLeft(data, team), weeklyLeft == Integer.MAX_VALUE ? -1 : weeklyLeft,
                keysInHand(sp), rows));
    }

    /** Answers a wake request from the page. An empty bossKey means a random boss. */
    public static void pick(ServerPlayer sp, BlockPos pos, String bossKey) {
        // The request comes from the client, so each of these checks is run again here.
        if (!(sp.m_9236_() instanceof ServerLevel level)) return;
        // Squared distance from the block centre: 64.0 means the player must be within 8 blocks.
        if (sp.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) > 64.0) return;
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof RiftAltarBlock)) return;
        // Re-check on the server: the page may be out of date
        String why = blocked(sp, level, pos);
        if (why != null) {
            sp.m_213846_(Component.m_237113_(why));
            return;
        }
        boolean chosen = !bossKey.isEmpty();
        List<String> pool = RiftBosses.available();
        if (pool.isEmpty()) {
            sp.m_213846_(Component.m_237113_("§cНи один отзвук не доступен на этом сервере."));
            return;
        }
        // A named boss must be in the current pool; an empty key picks at random from the pool
        // instead.
        if (chosen && !pool.contains(bossKey)) {
            sp.m_213846_(Component.m_237113_("§cЭтого отзвука здесь нет."));
            return;
        }
        int cost = chosen ? ResonanceConfig.ALTAR_KEY_COST_CHOSEN.get() : ResonanceConfig.ALTAR_KEY_COST.get();
        if (keysInHand(sp) < cost) {
            sp.m_213846_(Component.m_237113_(
                    "§7Алтарь просит §f" + cost + "§7 Ключей Резонанса в руке."));
            return;
        }
        // Caps are counted per team
        LocalFightData data = LocalFightData.get(level.m_7654_());
        UUID team = TeamBridge.teamId(sp);
        int day = today();
        int week = week();
        // This is only reached when no daily use is left and the weekly cap is used up.
        if (!canStart(data, team, day, week)) {
            sp.m_213846_(Component.m_237113_("§cТвоя команда уже будила алтари §f"
                    + ResonanceConfig.ALTAR_WEEKLY_CAP.get()
                    + "§c раз на этой неделе, и дневная попытка потрачена. Отзвукам нужно время."));
            return;
        }
        String key = chosen ? bossKey : pool.get(level.m_213780_().m_188503_(pool.size()));
        // Keys are taken from the main hand; a daily use is spent before a weekly one
        sp.m_21205_().m_41774_(cost);
        boolean useDaily = spend(data, team, day, week);
        long now = level.m_46467_();
        // The game time is taken before the fight starts, so the cooldown counts from the moment
        // of waking.
        LocalFights.start(level, pos, key, LocalFightData.Kind.ALTAR, 100, 36000, sp.m_20148_(), team);
        // Cooldown before this Altar can be woken again
        AltarMemory.silence(level, pos, now + ResonanceConfig.ALTAR_COOLDOWN_MINUTES.get() * 1200L);
        // Flag 3 updates neighbours and sends the change to clients.
        level.m_7731_(pos, state.m_61124_(RiftAltarBlock.LIT, true), 3);
        PiglinResonance.LOGGER.info("Алтарь Разлома {}: {} позвал {} ({}, ключей {}, {})",
                pos, sp.m_36316_().getName(), key, chosen ? "выбор" : "случайно", cost,
                useDaily ? "дневная попытка" : "недельная");
    }

    private AltarService() { }
}
