/*
 * Runs small boss fights tied to a block position. start stores a Fight in the server-wide
 * LocalFightData, announces it, and sets a health scale from the number of nearby players. tick,
 * called once per server tick, counts the warmup, spawns the boss, watches for it vanishing, and
 * ends the fight on timeout. onDamage credits dealt and tanked damage to each player. onDeath
 * removes the fight, ranks contributors, rewards those who pass a threshold according to the fight
 * kind, then runs every registered FinishHook. Boss lookups go through the boss UUID, so onDamage
 * and onDeath only match a fight after spawn has set bossId.
 */
package com.valvomex.piglinresonance.rift;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.RiftConfig;
import com.valvomex.piglinresonance.boss.DissonanceEntity;
import com.valvomex.piglinresonance.compat.StageBridge;
import com.valvomex.piglinresonance.progress.LegacyIds;
import com.valvomex.piglinresonance.registry.ModEntities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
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
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;

public final class LocalFights {
    private LocalFights() {
    }

    /** Модификатор максимального здоровья босса местного боя. */
    private static final UUID HP_ID = UUID.fromString("9c5e7a31-4b2f-4d8e-a1c6-3f7b2e9d0c44");

    /**
     * Persistent-data key on the boss that holds the Kind name; both spawn paths set it.
     */
    public static final String TAG_KIND = "piglinresonance:local_fight";
    /**
     * Block radius used by announce; players farther away receive no fight messages.
     */
    private static final int ANNOUNCE_RADIUS = 128;
    /**
     * Written as the rift_boss tag of the Dissonance in place of a RiftBosses key.
     */
    public static final String DISSONANCE_KEY = "dissonance";

    /**
     * Hooks run in registration order at the end of onDeath; nothing here removes them.
     */
    private static final List<FinishHook> HOOKS = new ArrayList<>();

    /**
     * Receives a fight that is already removed, the dead boss, a killer that may be null, and the
     * qualifying players in descending dealt-damage order.
     */
    public interface FinishHook {
        void onFinish(MinecraftServer server, LocalFightData.Fight fight, LivingEntity boss,
                      ServerPlayer killer, List<ServerPlayer> qualified);
    }

    public static void addHook(FinishHook hook) {
        HOOKS.add(hook);
    }

    /**
     * Creates and stores the fight before any boss exists; spawned stays false, so tick counts the
     * warmup and spawns later. warmup and timeout are in ticks, as the ALTAR message shows by
     * dividing warmup by 20 for seconds.
     */
    public static LocalFightData.Fight start(ServerLevel level, BlockPos pos, String bossKey,
                                             LocalFightData.Kind kind, int warmup, int timeout,
                                             UUID starter, UUID team) {
        LocalFightData.Fight fight = new LocalFightData.Fight();
        fight.kind = kind;
        fight.dimension = level.m_46472_();
        fight.pos = pos;
        fight.bossKey = bossKey;
        fight.warmup = warmup;
        fight.timeout = timeout;
        fight.starter = starter;
        fight.team = team;
        // Больше игроков рядом — больше здоровья у босса.
        int near = Math.max(1, playersNear(level, pos, 64).size());
        // near is at least 1, so an empty area still counts one player. Example: 3 players within
        // 64 blocks give 1 + RiftManager.bonus(3), and a WANDERING fight then multiplies that by
        // WANDERING_HP.
        double scale = 1.0 + RiftManager.bonus(near);
        if (kind == LocalFightData.Kind.WANDERING) {
            scale *= ResonanceConfig.WANDERING_HP.get();
        }
        fight.hpScale = scale;

        // Once stored in the saved data, the fight is picked up by the next tick call.
        LocalFightData.get(level.m_7654_()).add(fight);

        // An unknown boss key falls back to the raw key as the displayed name.
        RiftBoss boss = RiftBosses.byKey(bossKey);
        String name = boss == null ? bossKey : boss.name();
        String text = switch (kind) {
            case ALTAR -> "§5§lАлтарь пробуждён. §r§d" + name
                    + " §7прорывается через " + (warmup / 20) + " с.";
            case WANDERING -> "§5Отзвук " + name + " §7пробудился неподалёку.";
            case DISSONANCE -> "§4§lДиссонанс отвечает на аккорд.";
        };
        announce(level, pos, Component.m_237113_(text));
        level.m_5594_(null, pos, SoundEvents.f_11736_, SoundSource.HOSTILE, 2f, 0.5f);
        return fight;
    }

    /** Игроки в пределах радиуса от точки. */
    public static List<ServerPlayer> playersNear(ServerLevel level, BlockPos pos, int radius) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : level.m_6907_()) {
            if (p.m_20183_().m_123314_(pos, radius)) {
                out.add(p);
            }
        }
        return out;
    }

    public static void announce(ServerLevel level, BlockPos pos, Component message) {
        for (ServerPlayer p : playersNear(level, pos, ANNOUNCE_RADIUS)) {
            p.m_213846_(message);
        }
    }

    /**
     * Visits each fight once per call and removes finished or invalid ones through the iterator.
     * The saved data is marked dirty once at the end if anything changed.
     */
    public static void tick(MinecraftServer server) {
        LocalFightData data = LocalFightData.get(server);
        if (data.fights().isEmpty()) {
            return;
        }
        Iterator<Map.Entry<UUID, LocalFightData.Fight>> it = data.fights().entrySet().iterator();
        boolean dirty = false;
        while (it.hasNext()) {
            LocalFightData.Fight fight = it.next().getValue();
            ServerLevel level = server.m_129880_(fight.dimension);
            // A fight whose dimension no longer resolves is dropped.
            if (level == null) {
                it.remove();
                dirty = true;
                continue;
            }
            // ticks keeps counting across warmup and battle, so the timeout is measured from the
            // start: the fight ends at warmup + timeout.
            fight.ticks++;

            if (!fight.spawned) {
                // During warmup, particles appear at the altar every 20 ticks.
                if (fight.ticks % 20 == 0) {
                    level.m_8767_(ParticleTypes.f_123789_, fight.pos.m_123341_() + 0.5,
                            fight.pos.m_123342_() + 2.0, fight.pos.m_123343_() + 0.5, 30, 0.8, 1.2, 0.8, 0.05);
                }
                // Once the warmup is over, spawning is tried once; a failed spawn discards the
                // fight rather than retrying.
                if (fight.ticks >= fight.warmup) {
                    if (!level.m_46749_(fight.pos)) {
                        // Бой отменяется, если чанк не загружен.
                        it.remove();
                        dirty = true;
                        continue;
                    }
                    if (!spawn(level, fight)) {
                        it.remove();
                        dirty = true;
                        continue;
                    }
                }
                // Reached on every warmup tick and after a successful spawn, so the advanced ticks
                // and the new boss id are saved.
                dirty = true;
                continue;
            }

            // Бой: следим, не пропал ли босс, и завершаем по таймауту.
            if (fight.ticks % 40 == 0 && level.m_46749_(fight.pos)) {
                if (level.m_8791_(fight.bossId) == null) {
                    fight.missing++;
                    if (fight.missing >= 3) {
                        // Для Диссонанса сообщение не выводится.
                        if (fight.kind != LocalFightData.Kind.DISSONANCE) {
                            announce(level, fight.pos, Component.m_237113_(
                                    "§7Отзвук рассеялся, не дождавшись боя."));
                        }
                        it.remove();
                        dirty = true;
                        continue;
                    }
                } else {
                    fight.missing = 0;
                }
            }

            // When the boss is found it is removed, with a Dissonance getting its own cleanup call
            // first. The fight then ends, and the same message is sent when the boss is simply
            // gone from a loaded area.
            if (fight.ticks >= fight.warmup + fight.timeout) {
                Entity boss = level.m_8791_(fight.bossId);
                // An unloaded area hides the boss, so the fight waits until it loads again.
                if (boss == null && !level.m_46749_(fight.pos)) {
                    dirty = true;
                    continue;
                }
                if (boss instanceof DissonanceEntity dissonance) {
                    dissonance.cleanup(level);
                }
                if (boss != null) {
                    boss.m_146870_();
                }
                announce(level, fight.pos, Component.m_237113_(
                        fight.kind == LocalFightData.Kind.DISSONANCE
                                ? "§5Диссонанс ускользнул: аккорд не удержан."
                                : "§7Разлом схлопнулся: отзвук ушёл обратно."));
                it.remove();
                dirty = true;
            }
        }
        if (dirty) {
            data.m_77762_();
        }
    }

    /**
     * Returns false for an unknown key, an unavailable entity type, or a non-living entity, and
     * tick then drops the fight. bossMaxHealth is read only after every health change here, and
     * onDeath uses it as the base of the damage threshold.
     */
    private static boolean spawn(ServerLevel level, LocalFightData.Fight fight) {
        if (fight.kind == LocalFightData.Kind.DISSONANCE) {
            return spawnDissonance(level, fight);
        }
        RiftBoss boss = RiftBosses.byKey(fight.bossKey);
        EntityType<?> type = boss == null ? null : RiftBosses.type(boss);
        if (type == null) {
            PiglinResonance.LOGGER.warn("Местный бой: босс {} недоступен", fight.bossKey);
            return false;
        }
        // Sky bosses appear 8 blocks above the fight position, others 2 blocks above.
        BlockPos at = fight.pos.m_6630_(boss.sky() ? 8 : 2);
        Entity spawned = type.m_20592_(level, (ItemStack) null, (Player) null, at, MobSpawnType.EVENT, false, false);
        if (!(spawned instanceof LivingEntity living)) {
            // A created entity that is not living is discarded so nothing stray stays in the
            // world.
            if (spawned != null) {
                spawned.m_146870_();
            }
            return false;
        }

        AttributeInstance hp = living.m_21051_(Attributes.f_22276_);
        // The modifier is skipped when the scale is within 0.001 of 1. MULTIPLY_TOTAL with scale -
        // 1 multiplies max health by the scale: a scale of 1.5 turns 200 into 300. Health is then
        // refilled to the new maximum.
        if (hp != null && Math.abs(fight.hpScale - 1.0) > 1e-3) {
            hp.m_22125_(new AttributeModifier(HP_ID, "piglinresonance:local_fight",
                    fight.hpScale - 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
            living.m_21153_(living.m_21233_());
        }
        living.m_6593_(Component.m_237113_((fight.kind == LocalFightData.Kind.WANDERING
                ? "§5Отзвук: " : "§5§l") + boss.name()));
        living.m_20340_(true);
        if (living instanceof Mob mob) {
            mob.m_21530_();
        }
        // These tags mark the entity with its boss key and fight kind; this class itself matches
        // fights by UUID instead.
        living.getPersistentData().m_128359_("piglinresonance:rift_boss", boss.key());
        living.getPersistentData().m_128359_(TAG_KIND, fight.kind.name());
        BossToughness.multiplyHealth(living);
        BossToughness.harden(living);

        // Recorded after BossToughness, so it reflects every multiplier applied above.
        fight.bossId = living.m_20148_();
        fight.bossMaxHealth = living.m_21233_();
        fight.spawned = true;
        level.m_8767_(ParticleTypes.f_123745_, at.m_123341_() + 0.5, at.m_123342_() + 1.0,
                at.m_123343_() + 0.5, 80, 1.5, 1.5, 1.5, 0.06);
        return true;
    }

    /**
     * Places the entity 7 blocks above the fight position, centred on the block, and configures it
     * with that position and hpScale. If the level refuses to add it, the false result makes tick
     * drop the fight. bossId and spawned are set only after a successful add.
     */
    private static boolean spawnDissonance(ServerLevel level, LocalFightData.Fight fight) {
        DissonanceEntity boss = ModEntities.DISSONANCE.get().m_20615_(level);
        if (boss == null) {
            return false;
        }
        BlockPos at = fight.pos.m_6630_(7);
        boss.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0f, 0f);
        boss.configure(fight.pos, fight.hpScale);
        boss.m_6593_(Component.m_237113_("§4§lДиссонанс"));
        boss.getPersistentData().m_128359_("piglinresonance:rift_boss", DISSONANCE_KEY);
        boss.getPersistentData().m_128359_(TAG_KIND, fight.kind.name());
        if (!level.m_7967_(boss)) {
            return false;
        }
        fight.bossId = boss.m_20148_();
        fight.bossMaxHealth = boss.m_21233_();
        fight.spawned = true;
        level.m_8767_(ParticleTypes.f_123812_, at.m_123341_() + 0.5, at.m_123342_() + 1.5,
                at.m_123343_() + 0.5, 2, 0.5, 0.5, 0.5, 0.0);
        level.m_8767_(ParticleTypes.f_123789_, at.m_123341_() + 0.5, at.m_123342_() + 1.5,
                at.m_123343_() + 0.5, 200, 2.0, 2.0, 2.0, 0.2);
        level.m_5594_(null, at, SoundEvents.f_12563_, SoundSource.HOSTILE, 4f, 0.5f);
        announce(level, fight.pos, Component.m_237113_(
                "§4§lДИССОНАНС ЯВИЛСЯ. §r§7Держите аккорд!"));
        return true;
    }

    /**
     * Учитывает урон, нанесённый боссу местного боя или полученный от него.
     * Возвращает {@code true}, если урон относится к местному бою.
     */
    public static boolean onDamage(MinecraftServer server, LivingEntity victim,
                                   Entity attacker, double amount) {
        LocalFightData data = LocalFightData.get(server);

        // Victim is a fight boss: damage counts only from a player in the same level within
        // ARENA_RADIUS, compared as squared distances, so a radius of 40 allows up to 1600. true
        // is returned either way, because the hit belongs to a fight.
        LocalFightData.Fight fight = data.byBoss(victim.m_20148_());
        if (fight != null) {
            ServerPlayer player = RiftManager.resolveOwner(attacker);
            if (player != null && player.m_9236_() == victim.m_9236_()
                    && player.m_20280_(victim) <= (double) RiftConfig.ARENA_RADIUS.get()
                    * RiftConfig.ARENA_RADIUS.get()) {
                RiftData.Contribution c = fight.contributions.computeIfAbsent(
                        player.m_20148_(), u -> new RiftData.Contribution());
                c.dealt += amount;
                // The stored name is refreshed on every counted hit.
                c.name = player.m_36316_().getName();
                data.m_77762_();
            }
            return true;
        }

        // A player hit by a fight boss gets tanked damage, with no distance check.
        if (victim instanceof ServerPlayer player && attacker != null) {
            LocalFightData.Fight by = data.byBoss(attacker.m_20148_());
            if (by != null) {
                RiftData.Contribution c = by.contributions.computeIfAbsent(
                        player.m_20148_(), u -> new RiftData.Contribution());
                c.tanked += amount;
                c.name = player.m_36316_().getName();
                data.m_77762_();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for entities that are not a fight boss. The fight is removed first, so later
     * damage events no longer match it.
     */
    public static boolean onDeath(MinecraftServer server, LivingEntity entity, ServerPlayer killer) {
        LocalFightData data = LocalFightData.get(server);
        LocalFightData.Fight fight = data.byBoss(entity.m_20148_());
        if (fight == null) {
            return false;
        }
        data.remove(fight.id);

        // Порог вклада — доля от максимального здоровья босса.
        double needDealt = RiftConfig.MIN_DAMAGE_SHARE.get()
                * (fight.bossMaxHealth > 0 ? fight.bossMaxHealth : entity.m_21233_());
        double needTanked = RiftConfig.MIN_TANKED_DAMAGE.get();

        List<Map.Entry<UUID, RiftData.Contribution>> ranked =
                new ArrayList<>(fight.contributions.entrySet());
        // Highest dealt damage first, so place 1 goes to the top damage dealer among online
        // players.
        ranked.sort(Comparator.comparingDouble(
                (Map.Entry<UUID, RiftData.Contribution> e) -> e.getValue().dealt).reversed());

        List<ServerPlayer> qualified = new ArrayList<>();
        for (Map.Entry<UUID, RiftData.Contribution> e : ranked) {
            RiftData.Contribution c = e.getValue();
            ServerPlayer p = server.m_6846_().m_11259_(e.getKey());
            // Contributors who are not online are skipped and get nothing.
            if (p == null) {
                continue;
            }
            // Meeting either threshold qualifies a player; the rest get a participation call with
            // their dealt damage and the requirement.
            if (c.dealt >= needDealt || c.tanked >= needTanked) {
                qualified.add(p);
            } else {
                RiftRewards.participation(p, c.dealt, needDealt);
            }
        }

        RiftBoss boss = RiftBosses.byKey(fight.bossKey);
        String name = fight.kind == LocalFightData.Kind.DISSONANCE
                ? "Диссонанс"
                : boss == null ? fight.bossKey : boss.name();
        ServerLevel level = (ServerLevel) entity.m_9236_();
        announce(level, fight.pos, Component.m_237113_("§d" + name + " §7повержен"
                + (killer != null ? ". Добил: §f" + killer.m_36316_().getName() : ".")));

        // place counts only qualified players, and it sets the pity weight passed to echo.
        int place = 0;
        for (ServerPlayer p : qualified) {
            place++;
            boolean isKiller = killer != null && killer.m_20148_().equals(p.m_20148_());
            int weight = RiftRewards.pityWeight(place);
            switch (fight.kind) {
                case ALTAR -> {
                    // ALTAR gives 2 to 5 shards, plus 2 for the killer. Keys are half the boss
                    // count with a minimum of 1, so 5 gives 2 and 1 gives 1. Credits are halved.
                    RiftRewards.shards(p, 2 + p.m_217043_().m_188503_(4) + (isKiller ? 2 : 0));
                    if (boss != null) {
                        int keys = Math.max(1, boss.keys() / 2);
                        giveKeys(p, keys);
                        credits(server, p, boss.credits() / 2);
                    }
                    RiftRewards.echo(server, p, fight.bossKey, RiftRewards.Source.ALTAR, weight);
                    RiftLoot.extras(p, RiftRewards.Source.ALTAR);
                    RiftRewards.note(p, 0.25f);
                    StageBridge.add(p, "resonance_altar_fought");
                }
                case WANDERING -> {
                    // WANDERING gives 1 to 3 shards and a quarter of the credits, with no keys.
                    RiftRewards.shards(p, 1 + p.m_217043_().m_188503_(3));
                    if (boss != null) {
                        credits(server, p, boss.credits() / 4);
                    }
                    RiftRewards.echo(server, p, fight.bossKey, RiftRewards.Source.WANDERING, weight);
                    RiftLoot.extras(p, RiftRewards.Source.WANDERING);
                    RiftRewards.note(p, 0.15f);
                    StageBridge.add(p, "resonance_wandering_fought");
                }
                // DISSONANCE gives nothing here; its rewards can only come from the hooks.
                default -> {
                }
            }
        }

        if (qualified.isEmpty()) {
            announce(level, fight.pos, Component.m_237113_(
                    "§7Никто не нанёс достаточно урона: награды нет."));
        }

        // Hooks run even when no one qualified, with an empty list.
        for (FinishHook hook : HOOKS) {
            hook.onFinish(server, fight, entity, killer, qualified);
        }
        return true;
    }

    /**
     * Resolves the configured key item after LegacyIds.fix. An unparsable id, an unknown item, or
     * the empty item gives nothing.
     */
    private static void giveKeys(ServerPlayer player, int count) {
        ResourceLocation id = ResourceLocation.m_135820_(LegacyIds.fix(RiftConfig.KEY_ITEM.get()));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null || item == Items.f_41852_) {
            return;
        }
        ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(item, count));
    }

    public static void credits(MinecraftServer server, ServerPlayer player, int amount) {
        // Zero or negative amounts send no command, so integer division that yields 0, such as 3
        // credits divided by 4, is silently skipped.
        if (amount <= 0) {
            return;
        }
        // The {player} and {amount} placeholders in the configured command are replaced before it
        // runs through the console.
        RiftManager.runConsole(server, RiftConfig.CREDITS_COMMAND.get()
                .replace("{player}", player.m_36316_().getName())
                .replace("{amount}", Integer.toString(amount)));
    }
}
