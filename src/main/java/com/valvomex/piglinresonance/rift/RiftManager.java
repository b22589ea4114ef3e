/*
 * Runs one world-boss event at a time, keeping its state in RiftData: a warmup countdown, then a
 * fight, then payout when the boss dies. open checks that no event is running and that an arena
 * and its level exist, stores a new ActiveRift in the WARMUP phase, force-loads the arena chunks
 * and announces the event. tick must then run every server tick: it warns, updates the bar, spawns
 * the boss when warmup ends, pulls the boss back and checks that it still exists during the fight,
 * and ends the event on timeout. Damage hooks feed recordDealt and recordTanked, and onBossDeath
 * ranks those contributions to hand out credits, items and season points.
 */
package com.valvomex.piglinresonance.rift;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.RiftConfig;
import com.valvomex.piglinresonance.chat.Announce;
import com.valvomex.piglinresonance.compat.StageBridge;
import com.valvomex.piglinresonance.progress.LegacyIds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Цикл «Разлома»: открытие, прогрев, бой с мировым боссом и раздача наград.
 */
public final class RiftManager {

    /** UUID модификатора здоровья босса за онлайн. */
    private static final UUID HP_MODIFIER_ID =
            UUID.fromString("7b1e5c40-6f2a-4d18-9c3b-2a6f0d4e8a11");
    /**
     * Name of the scoreboard objective shared by mirrorScore, which creates it on first use, and
     * resetScoreboard, which removes it.
     */
    private static final String OBJECTIVE = "resonance_rift";

    /**
     * Codes returned by open, which checks them in this order: a running event gives RESULT_BUSY
     * even when no arena is set.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_NO_ARENA = 1;
    public static final int RESULT_BUSY = 2;
    public static final int RESULT_NO_DIMENSION = 3;

    /** Радиус (в чанках) квадрата force-load вокруг арены. */
    private static final int FORCE_RADIUS = 1;

    /**
     * Only static members, so no instances are made.
     */
    private RiftManager() {}

    /**
     * Открывает Разлом: запускает прогрев и объявляет бой.
     *
     * @return код результата; {@link #RESULT_OK} означает, что обратный отсчёт пошёл
     */
    public static int open(MinecraftServer server, RiftBoss boss) {
        RiftData data = RiftData.get(server);
        // Only one ActiveRift may exist at a time; a second open leaves the running one untouched.
        if (data.active() != null) {
            return RESULT_BUSY;
        }
        RiftData.Arena arena = data.arena();
        if (arena == null) {
            return RESULT_NO_ARENA;
        }
        ServerLevel level = server.m_129880_(arena.dimension());
        if (level == null) {
            return RESULT_NO_DIMENSION;
        }

        // Clamped to at least 1, so an empty server stores onlineAtStart 1 and gets no health
        // bonus.
        int online = Math.max(1, server.m_6846_().m_11309_());

        RiftData.ActiveRift rift = new RiftData.ActiveRift();
        rift.bossKey = boss.key();
        rift.phase = RiftData.Phase.WARMUP;
        rift.ticks = 0;
        rift.onlineAtStart = online;
        // The bonus is fixed at open time, so players who join during warmup do not change the
        // boss's health.
        rift.hpBonus = bonus(online);
        data.setActive(rift);
        // Chunks are forced before the countdown so the arena stays loaded for the spawn; every
        // ending path calls releaseForceLoad.
        setForceLoad(server, arena, true);

        BlockPos pos = arena.pos();
        broadcast(server, Announce.rule(ChatFormatting.DARK_PURPLE));
        broadcast(server, Announce.header("РАЗЛОМ", ChatFormatting.LIGHT_PURPLE, boss.name()));
        broadcast(server, Announce.line("§7Мир: §f" + Announce.dimension(arena.dimension())
                + " §8· §7коорд. ").m_7220_(Announce.coords(pos)));
        // hpBonus is a fraction shown as a percent: 0.25 gives "+25%".
        broadcast(server, Announce.line("§7Онлайн §f" + online + (rift.hpBonus > 0
                ? " §8· §7здоровье босса §c+" + Math.round(rift.hpBonus * 100) + "%"
                : " §8· §7усиления нет")));
        // Integer division turns ticks into whole seconds and truncates: 610 ticks shows as 30
        // seconds.
        MutableComponent countdown = Announce.line("§eДо прорыва: §f"
                + Announce.time(RiftConfig.WARMUP_TICKS.get() / 20));
        if (RiftConfig.ALLOW_JOIN.get()) {
            countdown.m_7220_(Component.m_237113_(" §8· ")).m_7220_(joinButton());
        }
        broadcast(server, countdown);
        broadcast(server, Announce.rule(ChatFormatting.DARK_PURPLE));
        Announce.title(server, "§5§lРАЗЛОМ", "§f" + boss.name() + " §7прорывается");
        // Remaining and total seconds are equal at the start, so the bar begins full.
        RiftBar.warmup(server, boss.name(), RiftConfig.WARMUP_TICKS.get() / 20, RiftConfig.WARMUP_TICKS.get() / 20);
        runConsole(server, "playsound minecraft:block.beacon.activate master @a");
        return RESULT_OK;
    }

    /** Бонус здоровья за каждого игрока сверх первого. 0 для соло. */
    public static double bonus(int online) {
        // One player gets no bonus. Zero or negative counts also give 0.0.
        int extra = online - 1;
        if (extra < 1) return 0.0;
        // Example with 0.25 per player and a cap of 1.0: 3 online gives 2 extra, so 0.5; 6 online
        // gives 1.25, capped to 1.0.
        double value = extra * RiftConfig.HP_PER_PLAYER.get();
        return Math.min(value, RiftConfig.HP_CAP.get());
    }

    /** Вызывается раз в серверный тик. */
    public static void tick(MinecraftServer server) {
        RiftData data = RiftData.get(server);
        RiftData.ActiveRift rift = data.active();
        if (rift == null) return;
        // The counter rises before any phase check, so the first tick after open works with ticks
        // = 1.
        rift.ticks++;

        if (rift.phase == RiftData.Phase.WARMUP) {
            int warmup = RiftConfig.WARMUP_TICKS.get();
            int warning = RiftConfig.WARNING_TICKS.get();
            // Fires once, when ticks reaches warmup − warning (warmup 1200 and warning 200 give
            // tick 1000); if warning is at least warmup, it fires on the first tick.
            if (!rift.warned && warning > 0 && rift.ticks >= warmup - warning) {
                rift.warned = true;
                MutableComponent warn = Announce.note(ChatFormatting.LIGHT_PURPLE,
                        "§fДо прорыва " + Announce.time(warning / 20) + "§7. "
                                + "Кто не бил босса, тот не в доле.");
                if (RiftConfig.ALLOW_JOIN.get()) {
                    warn.m_7220_(Component.m_237113_(" ")).m_7220_(joinButton());
                }
                broadcast(server, warn);
                runConsole(server, "playsound minecraft:block.beacon.power_select master @a");
                // The warned flag is saved so the warning is not repeated after a reload.
                data.m_77762_();
            }
            // The bar is refreshed once a second; remaining seconds are (warmup − ticks) / 20,
            // clamped at 0.
            if (rift.ticks % 20 == 0) {
                RiftBoss warming = RiftBosses.byKey(rift.bossKey);
                RiftBar.warmup(server, warming != null ? warming.name() : "Разлом",
                        Math.max(0, (warmup - rift.ticks) / 20), warmup / 20);
            }
            // Config is read on every tick, so a changed WARMUP_TICKS takes effect during a
            // running warmup. The return below keeps fight checks from running on the spawn tick.
            if (rift.ticks >= warmup) {
                spawn(server, data, rift);
            }
            return;
        }

        // Стадия боя.
        if (rift.phase == RiftData.Phase.FIGHT && rift.bossId != null && rift.ticks % 20 == 0) {
            leash(server, data, rift);
        }
        if (rift.phase == RiftData.Phase.FIGHT && rift.bossId != null && rift.ticks % 40 == 0) {
            checkBossAlive(server, data, rift);
            // checkBossAlive may have ended the event, and the timeout below must not act on a
            // cleared record.
            if (data.active() == null) return;
        }
        // Fight time is measured from open because spawn sets ticks to the warmup length: with
        // warmup 1200 and timeout 36000 the event ends at tick 37200.
        if (rift.ticks >= RiftConfig.WARMUP_TICKS.get() + RiftConfig.TIMEOUT_TICKS.get()) {
            Entity boss = rift.bossId == null ? null : findBoss(server, rift.bossId);
            if (boss != null) {
                boss.m_146870_();
            }
            RiftBar.clear();
            releaseForceLoad(server, data, rift);
            // The local rift reference stays valid after clearing, so the log below can still read
            // bossKey.
            data.clearActive();
            broadcast(server, Announce.note(ChatFormatting.DARK_PURPLE,
                    "§7Разлом схлопнулся: босса так и не убили."));
            PiglinResonance.LOGGER.warn("Разлом снят по таймауту — босс {} не был убит",
                    rift.bossKey);
        }
    }

    /**
     * Возвращает босса на место боя, если его увели в другое измерение
     * или слишком далеко от точки появления.
     */
    public static void leash(MinecraftServer server, RiftData data, RiftData.ActiveRift rift) {
        if (!RiftConfig.BOSS_LEASH.get()) {
            return;
        }
        RiftData.Arena arena = data.arena();
        // The position stored on the rift wins; the arena is only a fallback, and both dimension
        // and position must resolve.
        ResourceKey<Level> homeKey = rift.dimension != null
                ? rift.dimension : (arena != null ? arena.dimension() : null);
        BlockPos home = rift.spawnPos != null
                ? rift.spawnPos : (arena != null ? arena.pos() : null);
        ServerLevel homeLevel = homeKey == null ? null : server.m_129880_(homeKey);
        if (home == null || homeLevel == null) {
            return;
        }

        Entity boss = findBoss(server, rift.bossId);
        if (boss == null || !boss.m_6084_()) {
            return;
        }
        // The arena radius is used only when falling back to the arena position; a stored spawnPos
        // uses a fixed 48. Example: spawnPos set and slack 16 give a limit of 64; dx 50 and dz 45
        // give 2500 + 2025 = 4525 > 4096, so the boss is too far.
        int limit = ((rift.spawnPos == null && arena != null) ? arena.radius() : 48)
                + RiftConfig.BOSS_LEASH_SLACK.get();
        double dx = boss.m_20185_() - (home.m_123341_() + 0.5);
        double dz = boss.m_20189_() - (home.m_123343_() + 0.5);
        // Height is checked on its own against the same limit, so a boss 70 blocks straight up is
        // pulled back even with no horizontal offset.
        double dy = Math.abs(boss.m_20186_() - home.m_123342_());
        // Compares level instances, so a boss in any other dimension counts as moved away.
        boolean elsewhere = boss.m_9236_() != homeLevel;
        boolean tooFar = dx * dx + dz * dz > (double) limit * limit || dy > limit;
        if (!(elsewhere || tooFar)) {
            return;
        }

        // The target is cleared before the move so the boss does not head straight back to whoever
        // it was fighting.
        if (boss instanceof Mob mob) {
            mob.m_6710_(null);
        }
        // Moves the boss to the centre of the home block, one block up, keeping its rotation.
        // Passing the home level lets this work across dimensions.
        boss.m_264318_(homeLevel, home.m_123341_() + 0.5, home.m_123342_() + 1.0, home.m_123343_() + 0.5,
                Set.of(), boss.m_146908_(), boss.m_146909_());
        boss.m_20256_(Vec3.f_82478_);
        boss.f_19864_ = true;
        homeLevel.m_5594_(null, home, SoundEvents.f_12287_, SoundSource.HOSTILE, 0.8F, 1.4F);
        // Logged after the move, so the coordinates it prints are those read from the entity after
        // teleporting.
        PiglinResonance.LOGGER.warn("Босс {} уведён с места боя ({} {} {}, измерение {}) и возвращён",
                rift.bossKey, (int) boss.m_20185_(), (int) boss.m_20186_(), (int) boss.m_20189_(),
                boss.m_9236_().m_46472_().m_135782_());
        // The teleport and log happen on every check that finds the boss out of range, but the
        // chat notice goes out at most once per 200 ticks.
        if (rift.ticks - rift.lastLeash >= 200) {
            rift.lastLeash = rift.ticks;
            broadcast(server, Announce.note(ChatFormatting.LIGHT_PURPLE,
                    "§fБосса пытались увести с места боя§7. Разлом вернул его обратно."));
        }
    }

    /**
     * The boss in whichever level holds it, or null. Every level is searched because the boss may
     * have been moved to another dimension; a lookup in the home level alone would miss it.
     */
    @Nullable
    private static Entity findBoss(MinecraftServer server, UUID bossId) {
        // The first level with a match wins. tick only calls this once bossId is set.
        for (ServerLevel level : server.m_129785_()) {
            Entity found = level.m_8791_(bossId);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Снимает бой, если босс пропал из загруженного чанка места боя.
     */
    private static void checkBossAlive(MinecraftServer server, RiftData data, RiftData.ActiveRift rift) {
        RiftData.Arena arena = data.arena();
        ResourceKey<Level> dim = rift.dimension != null
                ? rift.dimension : (arena != null ? arena.dimension() : null);
        // An unavailable level returns without counting a miss, so here the fight never ends for
        // that reason; only the timeout in tick can end it.
        ServerLevel level = dim == null ? null : server.m_129880_(dim);
        if (level == null) {
            return;
        }
        BlockPos where = rift.spawnPos != null
                ? rift.spawnPos : (arena != null ? arena.pos() : null);
        if (where == null || !level.m_46749_(where)) {
            // Чанк выгружен, сущность могла просто не прогрузиться, а не умереть.
            return;
        }
        // The search covers all levels, so a boss moved to another dimension still counts as
        // present.
        Entity boss = findBoss(server, rift.bossId);
        if (boss != null) {
            // Босс на месте — сбрасываем счётчик пропажи.
            rift.bossMissing = 0;
            return;
        }
        // Сущность при подгрузке чанка появляется не сразу, поэтому бой
        // снимается только после нескольких проверок подряд.
        rift.bossMissing++;
        // The miss count is saved, and any sighting resets it. At one check per 40 ticks, three
        // misses in a row end the fight about 80 ticks after the first miss.
        data.m_77762_();
        if (rift.bossMissing < 3) {
            return;
        }
        // Read from the local rift, which stays usable after clearActive.
        boolean finale = rift.kind == RiftData.Kind.BEACON;
        RiftBar.clear();
        releaseForceLoad(server, data, rift);
        data.clearActive();
        broadcast(server, Announce.note(ChatFormatting.RED,
                "§cБой прерван: босс исчез из мира. Скорее всего здесь запрещён спавн мобов."));
        PiglinResonance.LOGGER.warn("Босс {} пропал из загруженного чанка {} {} {} — бой снят",
                rift.bossKey, where.m_123341_(), where.m_123342_(), where.m_123343_());
        if (finale && rift.starter != null) {
            // Бой Маяка не состоялся: возвращаем Ядро Маяка тому, кто его запустил.
            ServerPlayer starter = server.m_6846_().m_11259_(rift.starter);
            if (starter != null) {
                giveItem(starter, RiftConfig.BEACON_ITEM.get(), 1);
                starter.m_213846_(Component.m_237113_(
                        "§6Ядро Маяка возвращено: бой не состоялся."));
                starter.m_213846_(Component.m_237113_(
                        "§7Выбери место без защиты от спавна мобов: спавн и админ-зоны не подойдут."));
            } else {
                PiglinResonance.LOGGER.warn("Маяк: Ядро не возвращено, игрок {} офлайн", rift.starter);
            }
        }
    }

    /** Ванильно спавнит босса, бафает, анонсирует. */
    private static void spawn(MinecraftServer server, RiftData data, RiftData.ActiveRift rift) {
        // Cleared first so the warmup bar does not stay up after any outcome, success or failure.
        RiftBar.clear();
        RiftBoss boss = RiftBosses.byKey(rift.bossKey);
        RiftData.Arena arena = data.arena();
        // Needs a boss definition and either an arena or a stored spawn position; otherwise the
        // event is dropped.
        if (boss == null || (arena == null && rift.spawnPos == null)) {
            releaseForceLoad(server, data, rift);
            data.clearActive();
            broadcast(server, Component.m_237113_("§cРазлом схлопнулся: арена или босс пропали из настроек."));
            return;
        }

        ResourceKey<Level> dim = rift.dimension != null
                ? rift.dimension : (arena != null ? arena.dimension() : null);
        ServerLevel level = dim == null ? null : server.m_129880_(dim);
        if (level == null) {
            releaseForceLoad(server, data, rift);
            data.clearActive();
            broadcast(server, Component.m_237113_("§cРазлом схлопнулся: измерение недоступно."));
            return;
        }

        EntityType<?> type = RiftBosses.type(boss);
        if (type == null) {
            releaseForceLoad(server, data, rift);
            data.clearActive();
            broadcast(server, Component.m_237113_("§cРазлом схлопнулся: мод для "
                    + boss.name() + " не установлен."));
            return;
        }

        // arena cannot be null here when spawnPos is null, because of the check at the top.
        BlockPos base = rift.spawnPos != null ? rift.spawnPos : arena.pos();
        // Bosses marked sky appear 12 blocks above the base, others 1 block above.
        BlockPos pos = base.m_6630_(boss.sky() ? 12 : 1);
        Entity spawned =
                type.m_20592_(level, (ItemStack) null, (Player) null, pos, MobSpawnType.EVENT, false, false);
        // Only living entities are accepted; any other result is discarded and the event ends.
        if (spawned instanceof LivingEntity living) {
            // The online bonus is applied first and refills health. Max health is read only after
            // all the buffs, so the damage-share threshold uses the final value.
            empower(living, rift.hpBonus);
            BossToughness.multiplyHealth(living);
            BossToughness.harden(living);
            living.m_6593_(Component.m_237113_("§5§l" + boss.name() + " Разлома"));
            living.m_20340_(true);
            if (living instanceof Mob mob) {
                mob.m_21530_();
            }
            // Stores the boss key in the entity's persistent data, keyed as
            // piglinresonance:rift_boss.
            living.getPersistentData().m_128359_(
                    "piglinresonance:rift_boss", boss.key());

            rift.bossId = living.m_20148_();
            rift.bossMaxHealth = living.m_21233_();
            rift.phase = RiftData.Phase.FIGHT;
            // Re-aligns ticks with the warmup length so the timeout check in tick counts fight
            // time from this point.
            rift.ticks = RiftConfig.WARMUP_TICKS.get();
            data.m_77762_();

            level.m_8767_(ParticleTypes.f_123745_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.5,
                    pos.m_123343_() + 0.5, 80, 2.0, 2.0, 2.0, 0.08);
            broadcast(server, Announce.note(ChatFormatting.DARK_PURPLE,
                    "§d§lРазлом открыт. §r§f" + boss.name() + " §7здесь, здоровья §c"
                            + Announce.number(Math.round(living.m_21233_()))));
            // The share is a fraction: 0.05 shows as 5%.
            MutableComponent share = Announce.line("§7Награда тому, кто нанесёт от §f"
                    + Math.round(RiftConfig.MIN_DAMAGE_SHARE.get() * 100) + "% §7урона");
            if (RiftConfig.ALLOW_JOIN.get()) {
                share.m_7220_(Component.m_237113_(" §8· ")).m_7220_(joinButton());
            }
            broadcast(server, share);
            Announce.title(server, "§5§lРАЗЛОМ ОТКРЫТ", "§f" + boss.name());
            runConsole(server, "playsound minecraft:entity.ender_dragon.growl master @a");
        } else {
            if (spawned != null) {
                spawned.m_146870_();
            }
            releaseForceLoad(server, data, rift);
            data.clearActive();
            broadcast(server, Component.m_237113_("§cРазлом схлопнулся: сущность не создалась."));
            PiglinResonance.LOGGER.error("Не удалось создать босса Разлома {}", boss.entity());
        }
    }

    private static void empower(LivingEntity boss, double bonus) {
        // A zero or negative bonus adds nothing, which is the solo case.
        if (bonus <= 0.0) {
            return;
        }
        AttributeInstance instance = boss.m_21051_(Attributes.f_22276_);
        if (instance == null) {
            PiglinResonance.LOGGER.warn("У босса Разлома нет атрибута здоровья — усиление не применено");
            return;
        }
        // MULTIPLY_BASE adds base × bonus: a base of 300 and a bonus of 0.5 add 150, so max health
        // becomes 450.
        instance.m_22125_(new AttributeModifier(
                HP_MODIFIER_ID,
                "resonance_rift",
                bonus,
                AttributeModifier.Operation.MULTIPLY_BASE));
        // Health is raised to the new maximum so the boss starts at full health.
        boss.m_21153_(boss.m_21233_());
    }

    /**
     * Игрок, которому засчитывается урон: сам игрок или хозяин
     * приручённого существа.
     */
    public static ServerPlayer resolveOwner(Entity source) {
        if (source instanceof ServerPlayer player) {
            return player;
        }
        if (source instanceof OwnableEntity ownable
                && ownable.m_269323_() instanceof ServerPlayer owner) {
            return owner;
        }
        // Any other source, including a tamed creature whose owner is not a server player, gives
        // null, and the damage counts for nobody.
        return null;
    }

    public static void recordDealt(MinecraftServer server, RiftData data,
                                   RiftData.ActiveRift rift, ServerPlayer player, double amount) {
        // Totals are kept per player UUID and created on the first hit. The name is refreshed each
        // time so payouts can use the last known name for players who went offline.
        RiftData.Contribution c = rift.contributions.computeIfAbsent(
                player.m_20148_(), k -> new RiftData.Contribution());
        c.dealt += amount;
        c.name = player.m_36316_().getName();
        data.m_77762_();
    }

    public static void recordTanked(MinecraftServer server, RiftData data,
                                    RiftData.ActiveRift rift, ServerPlayer player, double amount) {
        // Same bookkeeping as recordDealt, but for damage taken; tanking alone can qualify a
        // player for rewards.
        RiftData.Contribution c = rift.contributions.computeIfAbsent(
                player.m_20148_(), k -> new RiftData.Contribution());
        c.tanked += amount;
        c.name = player.m_36316_().getName();
        data.m_77762_();
    }

    /**
     * Босса убили: анонс, кредиты, ключи, очки.
     *
     * @param killer игрок, добивший босса, или {@code null}
     */
    public static void onBossDeath(MinecraftServer server, LivingEntity entity, ServerPlayer killer) {
        RiftData data = RiftData.get(server);
        RiftData.ActiveRift rift = data.active();
        // With no active rift the death is ignored, so a second death event after clearActive
        // changes nothing.
        if (rift == null) {
            return;
        }
        RiftBoss boss = RiftBosses.byKey(rift.bossKey);
        String bossName = boss != null ? boss.name() : entity.m_7755_().getString();
        boolean finale = rift.kind == RiftData.Kind.BEACON;
        // Fallbacks when the boss definition is missing: 4 keys, 2000 credits and 8 points. The
        // beacon finale replaces keys and credits from config but still takes points from the
        // boss.
        int baseKeys = finale ? RiftConfig.BEACON_KEYS.get() : (boss != null ? boss.keys() : 4);
        int baseCredits = finale ? RiftConfig.BEACON_CREDITS.get()
                : (boss != null ? boss.credits() : 2000);
        int basePoints = boss != null ? boss.points() : 8;
        // Computed before the loop, because the loop may mark the starter completed and would then
        // make a first win look like a repeat.
        boolean starterRepeats = finale && rift.starter != null && data.hasCompleted(rift.starter);

        // The record is cleared before payouts so that nothing else can act on this rift while
        // rewards go out.
        releaseForceLoad(server, data, rift);
        data.clearActive();
        ChatFormatting tone = finale ? ChatFormatting.GOLD : ChatFormatting.DARK_PURPLE;
        RiftBar.clear();
        Announce.title(server,
                finale ? "§6§lРЕЗОНАНС ВОССТАНОВЛЕН" : "§d§lРАЗЛОМ ЗАКРЫТ",
                "§7" + bossName + " повержен");
        broadcast(server, Announce.rule(tone));
        if (finale) {
            broadcast(server, Announce.header("РЕЗОНАНС ВОССТАНОВЛЕН", ChatFormatting.GOLD, null));
            broadcast(server, Announce.line("§7Повержен: §f" + bossName));
        } else {
            broadcast(server, Announce.header("РАЗЛОМ ЗАКРЫТ", ChatFormatting.LIGHT_PURPLE, bossName + " повержен"));
        }
        if (killer != null) {
            broadcast(server, Announce.line("§7Добил: §f" + killer.m_36316_().getName()));
        }

        // Threshold in health points: a share of 0.05 with a max health of 4000 needs 200 damage.
        // If no max health was stored, the entity's own maximum is used.
        double needDealt = RiftConfig.MIN_DAMAGE_SHARE.get()
                * (rift.bossMaxHealth > 0 ? rift.bossMaxHealth : entity.m_21233_());
        double needTanked = RiftConfig.MIN_TANKED_DAMAGE.get();
        List<Map.Entry<UUID, RiftData.Contribution>> ranked = new ArrayList<>(rift.contributions.entrySet());
        // Sorted by damage dealt, highest first; topId is the top dealer whether or not they meet
        // a threshold.
        ranked.sort(Comparator.comparingDouble((Map.Entry<UUID, RiftData.Contribution> e) -> e.getValue().dealt).reversed());
        UUID topId = ranked.isEmpty() ? null : ranked.get(0).getKey();
        UUID killerId = killer != null ? killer.m_20148_() : null;

        int paid = 0;
        int skipped = 0;
        int place = 0;
        for (Map.Entry<UUID, RiftData.Contribution> e : ranked) {
            RiftData.Contribution c = e.getValue();
            // Either threshold is enough: enough damage dealt or enough damage taken.
            boolean qualifies = c.dealt >= needDealt || c.tanked >= needTanked;
            if (!qualifies) {
                skipped++;
                // In a normal rift, online players who fall short get a participation reward; in
                // the finale they get nothing.
                ServerPlayer weak = finale ? null : server.m_6846_().m_11259_(e.getKey());
                if (weak != null) {
                    RiftRewards.participation(weak, c.dealt, needDealt);
                }
                continue;
            }
            // place counts only qualifying players, so the pity weight follows rank among those
            // who earned a reward.
            place++;

            ServerPlayer player = server.m_6846_().m_11259_(e.getKey());
            boolean isKiller = e.getKey().equals(killerId);
            boolean isTop = e.getKey().equals(topId);
            // The killer gets 2 extra keys. Multipliers do not stack: the killer gets only the
            // killer multiplier, and the top dealer gets the top multiplier only when they are not
            // the killer. Example: 2000 × 1.5 gives 3000 credits.
            int keys = baseKeys + (isKiller ? 2 : 0);
            double mult = 1.0;
            if (isKiller) {
                mult *= RiftConfig.KILLER_CREDIT_MULT.get();
            }
            if (isTop && !isKiller) {
                mult *= RiftConfig.TOP_CREDIT_MULT.get();
            }
            int credits = (int) Math.round(baseCredits * mult);
            // Points stack: a killer who is also the top dealer gets 8 + 5 + 3 = 16.
            int points = basePoints + (isKiller ? 5 : 0) + (isTop ? 3 : 0);

            String name = player != null ? player.m_36316_().getName() : c.name;
            if (finale) {
                // Финальный бой отмечает участника как восстановившего Резонанс.
                data.markCompleted(e.getKey());
            }
            if (!finale) {
                data.addPoints(e.getKey(), name, points);
                mirrorScore(server, name, data.score(e.getKey()).points);
            }
            // Credits go through the configured console command for every qualifier, including
            // offline ones, by filling the {player} and {amount} placeholders.
            runConsole(server, RiftConfig.CREDITS_COMMAND.get()
                    .replace("{player}", name)
                    .replace("{amount}", Integer.toString(credits)));
            // Предметы выдаются только игрокам в сети.
            if (player != null) {
                giveItem(player, RiftConfig.KEY_ITEM.get(), keys);
                if (!finale) {
                    giveItem(player, RiftConfig.TOKEN_ITEM.get(), 1);
                    // nextInt(4) gives 0 to 3, so 3 to 6 shards, plus 3 for the killer.
                    RiftRewards.shards(player, 3 + player.m_217043_().m_188503_(4)
                            + (isKiller ? 3 : 0));
                    RiftRewards.echo(server, player, rift.bossKey, RiftRewards.Source.RIFT,
                            RiftRewards.pityWeight(place));
                    RiftLoot.extras(player, RiftRewards.Source.RIFT);
                    StageBridge.add(player, "resonance_rift_fought");
                }
                player.m_213846_(Announce.note(ChatFormatting.DARK_PURPLE,
                        "§d§lРазлом закрыт. §r§f+" + points + " " + Announce.plural(
                                points, "очко", "очка", "очков")
                                + " §7(всего " + data.score(e.getKey()).points + ")"));
                player.m_213846_(Component.m_237113_(
                        "§7Урона по боссу: §f" + Announce.number(Math.round(c.dealt))
                                + "§7, принято на себя: §f" + Announce.number(Math.round(c.tanked))));
                player.m_213846_(Component.m_237113_(
                        "§7Ключей: " + keys + ", Кредитов: " + credits));
            }
            paid++;
        }

        // The finale's starter reward depends on the starter, not on damage dealt; the starter is
        // marked completed even with no recorded contribution.
        if (finale) {
            ServerPlayer starter = rift.starter == null
                    ? null : server.m_6846_().m_11259_(rift.starter);
            if (starter != null) {
                // Главный приз — только за первое прохождение.
                if (!starterRepeats) {
                    giveItem(starter, RiftConfig.BEACON_PRIZE.get(), 1);
                }
                int trophies = RiftConfig.BEACON_TROPHY_COUNT.get();
                giveItem(starter, RiftConfig.BEACON_TROPHY.get(), trophies);
                data.markCompleted(starter.m_20148_());
                starter.m_213846_(Component.m_237113_(starterRepeats
                        ? "§6Контур замкнут снова. Ключ Наладчика у тебя уже есть."
                        : "§6Ключ Наладчика твой. Контур замкнул ты."));
                if (trophies > 0 && !RiftConfig.BEACON_TROPHY.get().isBlank()) {
                    starter.m_213846_(Component.m_237113_(
                            "§7Трофеев Эры VI: §f" + trophies
                                    + "§7. Из них собирается Ядро VI, вход в Эру VII."));
                }
            } else if (rift.starter != null) {
                data.markCompleted(rift.starter);
                PiglinResonance.LOGGER.warn("Маяк: замкнувший контур {} вышел до конца боя, награда не выдана",
                        rift.starter);
            }
            broadcast(server, Announce.line("§8Технология без магии слепа. Магия без технологии нема."));
            broadcast(server, Announce.line("§7Резонанс восстановили: §f" + data.completedCount()
                    + " §7" + Announce.plural(data.completedCount(), "игрок", "игрока", "игроков")));
            runConsole(server, "playsound minecraft:ui.toast.challenge_complete master @a ~ ~ ~ 1 1");
        }

        // paid includes qualifiers who were offline and only received the console command.
        if (paid == 0) {
            broadcast(server, Announce.line("§7Никто не нанёс достаточно урона: награда не выдана."));
        } else {
            String tail = skipped > 0
                    ? " §8(не добрали порог: " + skipped + ")" : "";
            broadcast(server, Announce.line("§7Награду получили: §f" + paid
                    + " §8· §7сезон §f" + data.season() + tail));
            runConsole(server, "playsound minecraft:ui.toast.challenge_complete master @a");
        }
        broadcast(server, Announce.rule(tone));
    }

    /** Общая кнопка входа в бой для анонсов. */
    private static MutableComponent joinButton() {
        return Announce.button("Вступить в бой", ChatFormatting.GREEN,
                "/rift join", "Телепорт на арену Разлома");
    }

    private static void giveItem(ServerPlayer player, String id, int count) {
        // A blank id or a count of zero or less does nothing, so a config entry can be left empty
        // to turn a reward off.
        if (id == null || id.isBlank() || count <= 0) {
            return;
        }
        id = LegacyIds.fix(id);
        // Malformed ids give a null location and are logged, just like ids missing from the
        // registry.
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        if (rl == null || !ForgeRegistries.ITEMS.containsKey(rl)) {
            PiglinResonance.LOGGER.warn("Награда Разлома: предмета {} не существует", id);
            return;
        }
        Item item = ForgeRegistries.ITEMS.getValue(rl);
        if (item == null) {
            return;
        }
        // Forge puts the stack into the inventory and drops whatever does not fit near the player.
        ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(item, count));
    }

    private static void mirrorScore(MinecraftServer server, String name, int points) {
        Scoreboard board = server.m_129896_();
        Objective objective = board.m_83477_(OBJECTIVE);
        if (objective == null) {
            // The objective is created on first use, so after resetScoreboard the next payout
            // recreates it.
            objective = board.m_83436_(OBJECTIVE, ObjectiveCriteria.f_83588_,
                    Component.m_237113_("Разломы сезона"), ObjectiveCriteria.RenderType.INTEGER);
        }
        // Sets the absolute season total from data rather than adding to it, so the scoreboard
        // mirrors the saved score.
        board.m_83471_(name, objective).m_83402_(points);
    }

    /** Удаляет цель таблицы очков Разлома. */
    public static void resetScoreboard(MinecraftServer server) {
        Scoreboard board = server.m_129896_();
        Objective objective = board.m_83477_(OBJECTIVE);
        if (objective != null) {
            board.m_83502_(objective);
        }
    }

    /** Сообщение всем игрокам сервера. */
    public static void broadcast(MinecraftServer server, Component message) {
        // Sends the same component to every connected player.
        server.m_6846_().m_240416_(message, false);
    }

    public static void runConsole(MinecraftServer server, String command) {
        // Runs as the server's own command source; errors are logged instead of thrown, so a
        // broken credits command does not stop the payout loop.
        try {
            server.m_129892_().m_230957_(server.m_129893_(), command);
        } catch (Exception e) {
            PiglinResonance.LOGGER.warn("Команда Разлома не выполнилась: {} — {}", command, e.toString());
        }
    }

    public static Component formatted(String text, ChatFormatting color) {
        return Component.m_237113_(text).m_130940_(color);
    }

    /**
     * Снимает force-load с чанков арены, если шёл обычный Разлом.
     */
    public static void releaseForceLoad(MinecraftServer server, RiftData data, RiftData.ActiveRift rift) {
        // Only the RIFT kind releases chunks, and a null rift is a no-op; other kinds keep
        // whatever force-load they had.
        if (rift == null || rift.kind != RiftData.Kind.RIFT) {
            return;
        }
        // Uses the arena currently stored in data.
        setForceLoad(server, data.arena(), false);
    }

    /** Ставит или снимает force-load на квадрате чанков вокруг арены. */
    public static void setForceLoad(MinecraftServer server, RiftData.Arena arena, boolean forced) {
        // With force-loading turned off in config, both setting and clearing do nothing.
        if (!RiftConfig.FORCE_LOAD_DURING_RIFT.get() || arena == null) {
            return;
        }
        ServerLevel level = server.m_129880_(arena.dimension());
        if (level == null) {
            return;
        }
        // Shifting right by 4 turns block coordinates into chunk coordinates and rounds down for
        // negatives: x = −1 is in chunk −1.
        int cx = arena.pos().m_123341_() >> 4;
        int cz = arena.pos().m_123343_() >> 4;
        // With FORCE_RADIUS 1 this covers a 3 × 3 square, nine chunks centred on the arena chunk.
        for (int x = -FORCE_RADIUS; x <= FORCE_RADIUS; x++) {
            for (int z = -FORCE_RADIUS; z <= FORCE_RADIUS; z++) {
                level.m_8602_(cx + x, cz + z, forced);
            }
        }
    }

    /** Есть ли игрок достаточно близко к арене, чтобы считать, что он «у места». */
    public static boolean isPlayerNear(Player player, RiftData.Arena arena, int radius) {
        // A player in another dimension never counts as near; arena must not be null.
        if (!player.m_9236_().m_46472_().equals(arena.dimension())) {
            return false;
        }
        return player.m_20183_().m_123314_(arena.pos(), radius);
    }
}
