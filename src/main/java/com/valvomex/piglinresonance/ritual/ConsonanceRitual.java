/*
 * Runs a ritual on a tier 4 beacon controller whose progress lives in the State object held by
 * that controller. tryStart checks the beacon, the player and the area, consumes one heart, locks
 * eight pedestals that each hold a different echo, and marks the State active. tick is called each
 * server tick: it fails the ritual if any pedestal is lost, detunes clean pedestals through
 * detuneOne, and fails again if a detuned one passes its deadline. Once tuning time is over, it
 * hands off to chord, which ends by consuming the echoes and starting a dissonance fight. retune
 * clears a detune on a struck pedestal, and fail unlocks everything and gives the heart back.
 */
package com.valvomex.piglinresonance.ritual;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.beacon.BeaconControllerBlockEntity;
import com.valvomex.piglinresonance.beacon.BeaconTier;
import com.valvomex.piglinresonance.compat.StageBridge;
import com.valvomex.piglinresonance.compat.TeamBridge;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.rift.LocalFightData;
import com.valvomex.piglinresonance.rift.LocalFights;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemHandlerHelper;

import org.joml.Vector3f;

/**
 * Ритуал Созвучия: игрок ставит вокруг Маяка IV пьедесталы с 8 РАЗНЫМИ Отзвуками
 * и запускает ритуал Сердцем Резонанса. Во время подстройки случайные пьедесталы
 * расстраиваются, и их нужно подстроить Камертоном, пока не истекло окно.
 * После взятого аккорда Отзвуки снимаются и начинается местный поединок Диссонанса.
 */
public final class ConsonanceRitual {

    /** Сколько разных Отзвуков на пьедесталах нужно для ритуала. */
    public static final int PEDESTALS = 8;
    /** Длительность финальной "аккордной" сцены (тиков) перед сбросом. */
    private static final int CHORD_TICKS = 60;

    /** Состояние одного ритуала на контроллере (хранится там же, в NBT). */
    public static final class State {
        /**
         * Only the Active flag is written while this is false, so every other field is meaningful
         * only when it is true.
         */
        public boolean active;
        /**
         * Ticks since the start, raised once per tick; it is compared against the tuning length
         * and nextDetune.
         */
        public int ticks;
        /** Игрок, активировавший ритуал (получит Сердце обратно при провале). */
        public UUID starter;
        /**
         * Team id taken from TeamBridge at start; it is passed on to the dissonance fight.
         */
        public UUID team;
        /** Осталось расстроек за этот ритуал. */
        public int detunesLeft;
        /** На каком значении ticks сделать следующую расстройку. */
        public int nextDetune;
        /** >= 0 — идёт финальная аккордная сцена, считающая от 0 до CHORD_TICKS. */
        public int chordTicks = -1;
        /**
         * Positions of the chosen pedestals. tick fails the ritual as soon as any of them no
         * longer holds an echo locked by this controller.
         */
        public final List<BlockPos> pedestals = new ArrayList<>();

        /**
         * Returns to the idle state. chordTicks goes back to -1, which means no chord scene is
         * running.
         */
        void reset() {
            active = false;
            ticks = 0;
            starter = null;
            team = null;
            detunesLeft = 0;
            nextDetune = 0;
            chordTicks = -1;
            pedestals.clear();
        }

        /**
         * An inactive state saves only its flag, and load then stops right after reset, so all
         * fields come back at their defaults.
         */
        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128379_("Active", active);
            if (!active) return tag;
            tag.m_128405_("Ticks", ticks);
            if (starter != null) tag.m_128362_("Starter", starter);
            if (team != null) tag.m_128362_("Team", team);
            tag.m_128405_("DetunesLeft", detunesLeft);
            tag.m_128405_("NextDetune", nextDetune);
            tag.m_128405_("Chord", chordTicks);
            ListTag list = new ListTag();
            for (BlockPos p : pedestals) list.add(NbtUtils.m_129224_(p));
            tag.m_128365_("Pedestals", list);
            return tag;
        }

        /**
         * reset runs first so pedestal positions from an earlier state are not kept. A missing
         * Chord key gives -1, so no chord scene is running.
         */
        public void load(CompoundTag tag) {
            reset();
            active = tag.m_128471_("Active");
            if (!active) return;
            ticks = tag.m_128451_("Ticks");
            starter = tag.m_128403_("Starter") ? tag.m_128342_("Starter") : null;
            team = tag.m_128403_("Team") ? tag.m_128342_("Team") : null;
            detunesLeft = tag.m_128451_("DetunesLeft");
            nextDetune = tag.m_128451_("NextDetune");
            chordTicks = tag.m_128441_("Chord") ? tag.m_128451_("Chord") : -1;
            // 10 — тип тега CompoundTag
            for (Tag t : tag.m_128437_("Pedestals", 10)) {
                pedestals.add(NbtUtils.m_129239_((CompoundTag) t));
            }
        }

        /** 0..1 — прогресс для полосы на клиенте. */
        public float progress() {
            // Example: 120 tuning seconds gives 2400 ticks, so at ticks 600 the bar shows 0.25.
            // The value is capped at 1, and the chord scene always reports 1.
            if (!active) return 0f;
            if (chordTicks >= 0) return 1f;
            return Math.min(1f, ticks / (float) (ResonanceConfig.RITUAL_TUNING_SECONDS.get() * 20));
        }
    }

    /**
     * Red dust shown around detuned pedestals in tick.
     */
    private static final DustParticleOptions RED =
            new DustParticleOptions(new Vector3f(0.9f, 0.15f, 0.2f), 1.2f);

    private ConsonanceRitual() {}

    // --- запуск ------------------------------------------------------------

    /** Игрок поднёс Сердце об активный контроллер. */
    public static boolean tryStart(ServerPlayer player, BeaconControllerBlockEntity beacon, ItemStack heart) {
        // The ritual state and position are read from the controller that the heart was used on.
        ServerLevel level = (ServerLevel) beacon.m_58904_();
        State st = beacon.ritual();
        BlockPos pos = beacon.m_58899_();
        if (level == null) return false;

        if (st.active) {
            player.m_213846_(Component.m_237113_("§7Ритуал уже звучит."));
            return false;
        }
        beacon.revalidate();
        // Both the formed tier and the calibrated tier must reach 4; either one below 4 refuses
        // the start.
        if (beacon.formedTier() < 4 || beacon.calibratedTier() < 4) {
            player.m_213846_(Component.m_237113_(
                    "§cРитуал Созвучия звучит только на Маяке " + BeaconTier.roman(4)
                            + " «Венец» — собранном и откалиброванном."));
            return false;
        }
        int need = ResonanceConfig.RITUAL_MIN_ATTUNEMENT.get();
        if (Attunement.level(player) < need) {
            player.m_213846_(Component.m_237113_(
                    "§cСердце не отзывается: нужна Настройка " + BeaconTier.roman(need) + "."));
            return false;
        }
        // Refuses the start while LocalFightData finds a fight near the controller in this
        // dimension, with 96 passed as the range.
        if (LocalFightData.get(level.m_7654_()).near(level.m_46472_(), pos, 96) != null) {
            player.m_213846_(Component.m_237113_("§cРядом уже идёт бой, дождись его конца."));
            return false;
        }

        // Собираем пьедесталы на Отзвуках в радиусе: все держатели считаются, но
        // в ритуал попадает максимум 8 РАЗНЫХ Отзвуков.
        List<ResonancePedestalBlockEntity> chosen = new ArrayList<>();
        // Boss ids already taken. A second pedestal with the same echo returns false from add, so
        // it is counted in withEcho but not chosen.
        Set<String> kinds = new HashSet<>();
        int withEcho = 0;
        int r = ResonanceConfig.RITUAL_RADIUS.get();
        // The box spans r blocks each way horizontally and 3 vertically; for example, r = 8 gives
        // 17 by 7 by 17 positions.
        for (BlockPos p : BlockPos.m_121940_(pos.m_7918_(-r, -3, -r), pos.m_7918_(r, 3, r))) {
            if (level.m_7702_(p) instanceof ResonancePedestalBlockEntity ped && !ped.isEmpty()) {
                withEcho++;
                String boss = ResonancePedestalBlock.bossOf(ped.item());
                // Once eight are chosen, the short circuit skips add, so kinds stops growing.
                // Items with no boss are counted but never chosen.
                if (chosen.size() < PEDESTALS && boss != null && kinds.add(boss)) {
                    chosen.add(ped);
                }
            }
        }
        if (chosen.size() < PEDESTALS) {
            player.m_213846_(Component.m_237113_(
                    "§cАккорду нужны " + PEDESTALS + " разных Отзвуков на пьедесталах в радиусе "
                            + r + " блоков. §7Сейчас: Отзвуков " + withEcho
                            + ", разных " + kinds.size()
                            + ". §8Кольцо Отзвука идёт за свой Отзвук."));
            return false;
        }

        // The heart is consumed only after every check passes, so a refused start costs nothing.
        // fail later gives back a new heart.
        heart.m_41774_(1);
        // Clears leftovers before the new values are filled in.
        st.reset();
        st.active = true;
        st.starter = player.m_20148_();
        st.team = TeamBridge.teamId(player);
        st.detunesLeft = ResonanceConfig.RITUAL_DETUNES.get();
        // The first detune falls at tick 60 plus a random offset bounded by 40.
        st.nextDetune = 60 + level.m_213780_().m_188503_(40);
        for (ResonancePedestalBlockEntity ped : chosen) {
            // Locking with the controller position is what tick and fail later compare through
            // lockedBy.
            ped.lock(pos);
            st.pedestals.add(ped.m_58899_().m_7949_());
        }
        beacon.m_6596_();
        StageBridge.add(player, "resonance_ritual_started");
        level.m_5594_(null, pos, SoundEvents.f_11739_, SoundSource.BLOCKS, 3f, 0.6f);
        level.m_5594_(null, pos, SoundEvents.f_276532_, SoundSource.BLOCKS, 3f, 0.5f);
        LocalFights.announce(level, pos,
                Component.m_237113_("§5§lРитуал Созвучия начат. §r§7Держите пьедесталы в строю: "
                        + "расстроенный гудит и дымит — бейте по нему Камертоном."));
        PiglinResonance.LOGGER.info("Ритуал Созвучия: {} начал у {}", player.m_36316_().getName(), pos);
        return true;
    }

    // --- серверный тик ----------------------------------------------------

    public static void tick(ServerLevel level, BeaconControllerBlockEntity beacon) {
        // Pedestal and tier checks run before the chord branch, so losing a pedestal during the
        // chord scene still fails the ritual.
        State st = beacon.ritual();
        if (!st.active) return;
        st.ticks++;
        BlockPos pos = beacon.m_58899_();
        Vec3 top = Vec3.m_82512_(pos).m_82520_(0, 1.2, 0);

        // Собираем действующие пьедесталы; потеря любого из них = провал ритуала.
        List<ResonancePedestalBlockEntity> pedestals = new ArrayList<>();
        // An unloaded, replaced, emptied or differently locked pedestal fails the ritual at once,
        // and the rest of the tick is skipped.
        for (BlockPos p : st.pedestals) {
            if (level.m_46749_(p) && level.m_7702_(p) instanceof ResonancePedestalBlockEntity ped
                    && !ped.isEmpty() && pos.equals(ped.lockedBy())) {
                pedestals.add(ped);
            } else {
                fail(level, beacon, "пьедесталы разобрали");
                return;
            }
        }
        // Раз в секунду проверяем, что Венец Маяка ещё собран.
        if (st.ticks % 20 == 0 && beacon.formedTier() < 4) {
            fail(level, beacon, "Венец Маяка разрушен");
            return;
        }

        if (st.chordTicks >= 0) {
            chord(level, beacon, st, pedestals, top);
            return;
        }

        // Absolute game time, matching the deadline that detuneOne sets from the same clock.
        long now = level.m_46467_();
        boolean anyDetuned = false;
        for (ResonancePedestalBlockEntity ped : pedestals) {
            Vec3 at = Vec3.m_82512_(ped.m_58899_()).m_82520_(0, 0.9, 0);
            if (ped.isDetuned()) {
                anyDetuned = true;
                // The deadline itself is still allowed; only a later tick fails the ritual.
                if (now > ped.detuneDeadline()) {
                    fail(level, beacon, "пьедестал так и остался расстроенным");
                    return;
                }
                // Smoke and red dust appear every 4 ticks, and the warning sound plays every 20.
                if (st.ticks % 4 == 0) {
                    level.m_8767_(ParticleTypes.f_123755_, at.f_82479_, at.f_82480_ + 0.3, at.f_82481_, 3, 0.15, 0.1, 0.15, 0.01);
                    level.m_8767_(RED, at.f_82479_, at.f_82480_ + 0.2, at.f_82481_, 6, 0.3, 0.3, 0.3, 0);
                }
                if (st.ticks % 20 == 0) {
                    level.m_5594_(null, ped.m_58899_(), SoundEvents.f_12209_.m_203334_(),
                            SoundSource.BLOCKS, 2f, 0.5f);
                }
            } else {
                // Идеально настроен — мягко светится столб.
                if (st.ticks % 6 == 0) {
                    beam(level, at, top, ParticleTypes.f_123810_, 6);
                    level.m_8767_(ParticleTypes.f_123758_, at.f_82479_, at.f_82480_ + 0.4, at.f_82481_, 1, 0.2, 0.1, 0.2, 1.0);
                }
            }
        }

        int tuning = ResonanceConfig.RITUAL_TUNING_SECONDS.get() * 20;
        // Detunes keep firing after tuning time is over while any are left. The chord needs
        // detunesLeft at 0, so every configured detune happens.
        if (st.detunesLeft > 0 && st.ticks >= st.nextDetune) detuneOne(level, st, pedestals, now);

        if (st.ticks % 40 == 0) {
            // Example: a tuning length of 2400 at ticks 1000 shows 70 s. After tuning time is
            // over, the value is clamped to 0.
            int left = Math.max(0, (tuning - st.ticks) / 20);
            actionBar(level, pos, "§5Подстройка: §f" + left + " с §8· §7осталось расстроек: §f" + st.detunesLeft);
        }

        // The chord starts only when time is up, no detunes are left, and no pedestal is detuned
        // on this tick.
        if (st.ticks >= tuning && st.detunesLeft == 0 && !anyDetuned) {
            st.chordTicks = 0;
            // Players within 32 blocks of the controller get the chord stage.
            for (var p : LocalFights.playersNear(level, pos, 32)) {
                StageBridge.add(p, "resonance_chord");
            }
            level.m_5594_(null, pos, SoundEvents.f_11736_, SoundSource.BLOCKS, 3f, 0.5f);
            LocalFights.announce(level, pos, Component.m_237113_(
                    "§d§lАккорд взят! §r§7Отзвуки сливаются в одну ноту…"));
        }
        beacon.m_6596_();
    }

    /** Расстраивает случайный чистый пьедестал. */
    private static void detuneOne(ServerLevel level, State st, List<ResonancePedestalBlockEntity> pedestals, long now) {
        // Only pedestals that are not detuned can be picked.
        List<ResonancePedestalBlockEntity> clean = new ArrayList<>();
        for (ResonancePedestalBlockEntity p : pedestals) if (!p.isDetuned()) clean.add(p);
        // With no clean pedestal, no detune is spent and another attempt comes 20 ticks later.
        if (clean.isEmpty()) { st.nextDetune = st.ticks + 20; return; }
        ResonancePedestalBlockEntity victim = clean.get(level.m_213780_().m_188503_(clean.size()));
        // The deadline is in game ticks; for example, a 10 second window gives now + 200.
        victim.detune(now + ResonanceConfig.RITUAL_DETUNE_WINDOW.get() * 20L);
        st.detunesLeft--;
        int tuning = ResonanceConfig.RITUAL_TUNING_SECONDS.get() * 20;
        // The remaining time is split among the detunes still to come, with a floor of 40.
        // Example: tuning 2400, ticks 600, 2 left gives 1800 / 3 = 600. The next detune then falls
        // 300 ticks later plus a random part bounded by 300. Near the end the floor applies: at
        // ticks 2390 the gap is 40, so the next detune comes 20 ticks later plus a random part
        // bounded by 20.
        int gap = Math.max(40, (tuning - st.ticks) / Math.max(1, st.detunesLeft + 1));
        st.nextDetune = st.ticks + gap / 2 + level.m_213780_().m_188503_(Math.max(1, gap / 2));

        level.m_5594_(null, victim.m_58899_(), SoundEvents.f_12169_.m_203334_(), SoundSource.BLOCKS, 3f, 0.5f);
        actionBar(level, victim.m_58899_(),
                "§c§lПьедестал расстроен! §r§7Камертоном, быстрее!");
    }

    /** Финальная аккордная сцена, после неё начинается поединок Диссонанса. */
    private static void chord(ServerLevel level, BeaconControllerBlockEntity beacon, State st,
                              List<ResonancePedestalBlockEntity> pedestals, Vec3 top) {
        // Counts up from 1. The finale runs on the tick where the count reaches CHORD_TICKS, 60
        // ticks after the chord began.
        st.chordTicks++;
        if (st.chordTicks % 3 == 0) {
            for (ResonancePedestalBlockEntity ped : pedestals) {
                Vec3 at = Vec3.m_82512_(ped.m_58899_()).m_82520_(0, 0.9, 0);
                beam(level, at, top, ParticleTypes.f_123745_, 10);
            }
            level.m_8767_(ParticleTypes.f_123789_,
                    top.f_82479_, top.f_82480_ + 2, top.f_82481_, 40, 0.6, 2.5, 0.6, 0.08);
        }
        if (st.chordTicks < CHORD_TICKS) {
            beacon.m_6596_();
            return;
        }

        // Финал: Отзвуки снимаются с пьедесталов, открываем местный поединок.
        BlockPos pos = beacon.m_58899_();
        // Each echo is taken and not returned, and the lock is released, so the pedestals can be
        // used again.
        for (ResonancePedestalBlockEntity ped : pedestals) {
            ped.take(); // тихонько снимаем — Отзвук впитался в Аккорд
            ped.unlock();
            Vec3 at = Vec3.m_82512_(ped.m_58899_()).m_82520_(0, 0.9, 0);
            level.m_8767_(ParticleTypes.f_123747_, at.f_82479_, at.f_82480_, at.f_82481_, 1, 0, 0, 0, 0);
        }
        // Starter and team are copied out before reset clears them, because the fight start needs
        // them.
        UUID starter = st.starter;
        UUID team = st.team;
        st.reset();
        beacon.m_6596_();

        level.m_5594_(null, pos, SoundEvents.f_12563_, SoundSource.HOSTILE, 3f, 0.6f);
        // Minutes converted to ticks; for example, 10 minutes gives 12000.
        int timeout = ResonanceConfig.DISSONANCE_TIMEOUT_MINUTES.get() * 60 * 20;
        LocalFights.start(level, pos, "dissonance", LocalFightData.Kind.DISSONANCE,
                60, timeout, starter, team);
    }

    // --- камертон по расстроенному пьедесталу -----------------------------

    /** Камертон по пьедесталу: подстраивает его, если он расстроен. */
    public static void retune(ServerPlayer player, ResonancePedestalBlockEntity pedestal) {
        // Any detuned pedestal can be retuned here. An undetuned one only gets a message, which
        // differs by whether it is locked.
        ServerLevel level = player.m_284548_();
        BlockPos p = pedestal.m_58899_();
        if (!pedestal.isDetuned()) {
            level.m_5594_(null, p, SoundEvents.f_144243_, SoundSource.BLOCKS, 1f, 1f);
            player.m_5661_(Component.m_237113_(
                    pedestal.isLocked() ? "§7Этот пьедестал звучит чисто."
                            : "§7Пьедестал молчит: ритуал не идёт."), true);
            return;
        }
        // After this the pedestal counts as clean again, so detuneOne may choose it again.
        pedestal.retune();
        Vec3 at = Vec3.m_82512_(p).m_82520_(0, 1.0, 0);
        level.m_8767_(ParticleTypes.f_123748_, at.f_82479_, at.f_82480_, at.f_82481_, 12, 0.3, 0.3, 0.3, 0);
        level.m_8767_(ParticleTypes.f_123758_, at.f_82479_, at.f_82480_ + 0.5, at.f_82481_, 3, 0.3, 0.1, 0.3, 1.0);
        level.m_5594_(null, p, SoundEvents.f_276532_, SoundSource.BLOCKS, 2f, 1.5f);
        player.m_5661_(Component.m_237113_("§aПодстроено."), true);
    }

    // --- провал / откат ----------------------------------------------------

    /** Сорвать ритуал: пьедесталы остаются с Отзвуками, Сердце возвращается. */
    public static void fail(ServerLevel level, BeaconControllerBlockEntity beacon, String reason) {
        // Does nothing when no ritual is active, so a second call after a failure has no effect.
        State st = beacon.ritual();
        if (!st.active) return;
        BlockPos pos = beacon.m_58899_();
        // Only pedestals still locked by this controller are unlocked, and their echoes stay in
        // place.
        for (BlockPos p : st.pedestals) {
            if (level.m_46749_(p) && level.m_7702_(p) instanceof ResonancePedestalBlockEntity ped
                    && pos.equals(ped.lockedBy())) {
                ped.unlock();
            }
        }
        // A new heart replaces the one consumed in tryStart.
        ItemStack heart = new ItemStack(ModItems.RESONANCE_HEART.get());
        // The heart goes to the starter if they are online; otherwise it drops above the
        // controller.
        ServerPlayer starter = st.starter == null ? null
                : level.m_7654_().m_6846_().m_11259_(st.starter);
        if (starter != null) {
            ItemHandlerHelper.giveItemToPlayer(starter, heart);
        } else {
            Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1.2, pos.m_123343_() + 0.5, heart);
        }
        // Must come after the unlock loop, which reads st.pedestals before it is cleared.
        st.reset();
        beacon.m_6596_();
        level.m_5594_(null, pos, SoundEvents.f_11738_, SoundSource.BLOCKS, 3f, 0.6f);
        LocalFights.announce(level, pos, Component.m_237113_(
                "§cРитуал сорван: " + reason + ". §7Сердце Резонанса вернулось, Отзвуки на месте."));
    }

    // --- частицы -------------------------------------------------------------

    private static void beam(ServerLevel level, Vec3 from, Vec3 to, ParticleOptions particle, int points) {
        // Sends points + 1 particles from start to end inclusive; for example, 6 points gives 7
        // particles.
        Vec3 step = to.m_82546_(from).m_82490_(1.0 / points);
        Vec3 p = from;
        for (int i = 0; i <= points; i++) {
            level.m_8767_(particle, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
            p = p.m_82549_(step);
        }
    }

    /**
     * Shows the text in the overlay of every player within 32 blocks of pos.
     */
    private static void actionBar(ServerLevel level, BlockPos pos, String text) {
        for (var p : LocalFights.playersNear(level, pos, 32)) {
            p.m_5661_(Component.m_237113_(text), true);
        }
    }
}
