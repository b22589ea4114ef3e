/*
 * Game tests that build a tier-4 beacon around a fixed controller, ring it with eight resonance
 * pedestals holding echo items, and drive the Consonance ritual and the Dissonance boss through a
 * test server player. Each ritual test builds in the same order: beacon, then pedestals, then
 * player, then attunement, then a call to tryStart with a fresh heart stack. Tests that let a
 * ritual or boss fight start call clearFights before passing, so server-wide LocalFightData
 * entries and bosses around the controller are removed. The boss test runs a timed sequence in
 * which each damage step is followed by a wait-until check of phase, shield, pylons and adds.
 */
package com.valvomex.piglinresonance.gametest;

import com.mojang.authlib.GameProfile;
import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.beacon.BeaconControllerBlockEntity;
import com.valvomex.piglinresonance.beacon.BeaconMultiblocks;
import com.valvomex.piglinresonance.boss.DissonanceEntity;
import com.valvomex.piglinresonance.boss.DissonancePylonEntity;
import com.valvomex.piglinresonance.registry.GearItems;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ModEntities;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.rift.LocalFightData;
import com.valvomex.piglinresonance.ritual.ConsonanceRitual;
import com.valvomex.piglinresonance.ritual.ResonancePedestalBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.RegistryObject;

/**
 * Гейметесты ритуала Консонанса и боя с Диссонансом на стенде Маяка IV.
 * Контроллер Маяка — (9,1,9), пьедесталы расставлены вокруг него.
 */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class RitualGameTests {

    /**
     * Position relative to the test structure: block placement uses it as is, while world-space
     * queries and teleports first convert it with absolutePos.
     */
    private static final BlockPos CONTROLLER = new BlockPos(9, 1, 9);

    /** Смещения пьедесталов от центра ритуала по восьми направлениям. */
    private static final int[][] PEDESTALS = {
            {7, 0}, {-7, 0}, {0, 7}, {0, -7},
            {6, 6}, {-6, 6}, {6, -6}, {-6, -6}
    };

    /**
     * Fills the cube from -r to r horizontally and 0 up to the tier-4 height, placing whatever
     * block BeaconMultiblocks maps each cell to. The cast at CONTROLLER assumes the pattern's cell
     * (0,0,0) is the controller. Calibration is set afterwards; tests pass 3 to check rejection
     * and 4 otherwise.
     */
    private static BeaconControllerBlockEntity buildBeacon(GameTestHelper helper, int calibrated) {
        int r = BeaconMultiblocks.radius(4);
        for (int y = 0; y < BeaconMultiblocks.height(4); y++) {
            for (int x = -r; x <= r; x++) {
                for (int z = -r; z <= r; z++) {
                    Block b = BeaconMultiblocks.blockFor(BeaconMultiblocks.at(4, x, y, z));
                    // A null block means the pattern leaves that cell untouched.
                    if (b != null) helper.m_177245_(CONTROLLER.m_7918_(x, y, z), b);
                }
            }
        }
        BeaconControllerBlockEntity beacon = (BeaconControllerBlockEntity)
                helper.m_177347_(CONTROLLER);
        // Runs only after every block is placed, so the controller sees the finished structure
        // before calibration is set.
        beacon.revalidate();
        beacon.adminSetCalibrated(calibrated);
        return beacon;
    }

    /**
     * Pedestal i gets echo i % distinct, so distinct 8 gives eight different echoes, while
     * distinct 7 puts echo 0 on both pedestal 0 and pedestal 7 (7 % 7 = 0). Needs distinct > 0 and
     * at least that many echoes. The list keeps PEDESTALS order, so index 7 is the (-6,-6)
     * pedestal.
     */
    private static List<ResonancePedestalBlockEntity> placePedestals(GameTestHelper helper,
                                                                     int distinct) {
        // Index order follows the map's iteration; the ring tests pick keys by the same index and
        // rely on keySet() and values() of echoes() listing entries in matching order.
        List<RegistryObject<Item>> echoes = new ArrayList<>(ModItems.echoes().values());
        List<ResonancePedestalBlockEntity> out = new ArrayList<>();
        for (int i = 0; i < PEDESTALS.length; i++) {
            // Pedestals sit at the controller's own height, offset only in x and z.
            BlockPos p = CONTROLLER.m_7918_(PEDESTALS[i][0], 0, PEDESTALS[i][1]);
            helper.m_177245_(p, ModBlocks.RESONANCE_PEDESTAL.get());
            ResonancePedestalBlockEntity pedestal =
                    (ResonancePedestalBlockEntity) helper.m_177347_(p);
            pedestal.setItem(new ItemStack(echoes.get(i % distinct).get()));
            out.add(pedestal);
        }
        return out;
    }

    /**
     * Builds a player with a random UUID, teleported centred two blocks east of and one block
     * above the controller, and invulnerable. Only with inWorld is it added to the level; ritual
     * tests pass false and use it as a bare object, while the boss test passes true and must call
     * removePlayer at the end.
     */
    static ServerPlayer player(GameTestHelper helper, boolean inWorld) {
        ServerLevel level = helper.m_177100_();
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level,
                new GameProfile(UUID.randomUUID(), "ritual-test"));
        // The listener's constructor assigns itself to player.connection, giving code that sends
        // packets to this player a connection to use.
        new ServerGamePacketListenerImpl(level.m_7654_(),
                new Connection(PacketFlow.SERVERBOUND), player);
        // Converted to world coordinates because teleport takes absolute positions; the +0.5
        // centres the player on the block.
        BlockPos at = helper.m_177449_(CONTROLLER.m_7918_(2, 1, 0));
        player.m_6027_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        // Keeps the player alive when the boss or its adds attack during the test.
        player.m_20331_(true);
        if (inWorld) level.m_8834_(player);
        return player;
    }

    /**
     * Removes only when the level actually holds a player with this UUID, so calling it for a
     * player built with inWorld false does nothing.
     */
    private static void removePlayer(ServerPlayer player) {
        if (player.m_9236_() instanceof ServerLevel level
                && level.m_46003_(player.m_20148_()) != null) {
            level.m_143261_(player, Entity.RemovalReason.DISCARDED);
        }
    }

    /** Снимает локальные бои со стенда и убирает заспавнившихся боссов. */
    private static void clearFights(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        LocalFightData data = LocalFightData.get(level.m_7654_());
        BlockPos abs = helper.m_177449_(CONTROLLER);
        LocalFightData.Fight f;
        // Removes fights within 64 blocks of the controller in this dimension one at a time until
        // near finds none; the loop ends only because remove drops the entry near just returned.
        while ((f = data.near(level.m_46472_(), abs, 64)) != null) {
            data.remove(f.id);
        }
        // Same 64-block reach as the fight search; cleanup runs before discard so the boss's own
        // teardown happens before the entity leaves the world.
        AABB box = new AABB(abs).m_82400_(64);
        for (DissonanceEntity boss : level.m_45976_(DissonanceEntity.class, box)) {
            boss.cleanup(level);
            boss.m_146870_();
        }
    }

    /**
     * Everything is valid except calibration 3; passing requires tryStart to refuse, the heart
     * stack to stay non-empty and the ritual to stay inactive.
     */
    @GameTest(m_177046_ = "empty19")
    public static void ritualNeedsCalibratedCrown(GameTestHelper helper) {
        BeaconControllerBlockEntity beacon = buildBeacon(helper, 3);
        placePedestals(helper, 8);
        ServerPlayer player = player(helper, false);
        Attunement.set(player, 8);
        ItemStack heart = new ItemStack(ModItems.RESONANCE_HEART.get());
        if (ConsonanceRitual.tryStart(player, beacon, heart)
                || heart.m_41619_() || beacon.ritual().active) {
            helper.m_177284_("Ритуал начался на Маяке без калибровки IV");
            return;
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty19")
    public static void ritualNeedsEightDistinctEchoes(GameTestHelper helper) {
        BeaconControllerBlockEntity beacon = buildBeacon(helper, 4);
        // With seven distinct echoes the eighth pedestal repeats echo 0, so tryStart must refuse
        // and leave the heart unconsumed.
        placePedestals(helper, 7);
        ServerPlayer player = player(helper, false);
        Attunement.set(player, 8);
        ItemStack heart = new ItemStack(ModItems.RESONANCE_HEART.get());
        if (ConsonanceRitual.tryStart(player, beacon, heart) || heart.m_41619_()) {
            helper.m_177284_("Ритуал начался с семью разными Отзвуками");
            return;
        }
        helper.m_177412_();
    }

    /**
     * The 400-tick limit only needs to cover setup, since a successful start is ended at once with
     * fail.
     */
    @GameTest(m_177046_ = "empty19", m_177042_ = 400)
    public static void ringStandsInForItsEcho(GameTestHelper helper) {
        BeaconControllerBlockEntity beacon = buildBeacon(helper, 4);
        List<ResonancePedestalBlockEntity> pedestals = placePedestals(helper, 7);
        // На восьмой пьедестал кладём кольцо восьмого босса вместо его Отзвука.
        String eighth = new ArrayList<>(ModItems.echoes().keySet()).get(7);
        pedestals.get(7).setItem(new ItemStack(GearItems.rings().get(eighth).get()));

        ServerPlayer player = player(helper, false);
        Attunement.set(player, 8);
        ItemStack heart = new ItemStack(ModItems.RESONANCE_HEART.get());
        if (!ConsonanceRitual.tryStart(player, beacon, heart)) {
            helper.m_177284_("Кольцо восьмого босса не засчиталось за его Отзвук");
            return;
        }
        // Ends the started ritual straight away, then clears any fight or boss it created.
        ConsonanceRitual.fail(helper.m_177100_(), beacon, "гейметест закончился");
        clearFights(helper);
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty19")
    public static void ringDoesNotDoubleItsBoss(GameTestHelper helper) {
        // Кольцо первого босса поверх его же Отзвука: второго такого босса не будет.
        BeaconControllerBlockEntity beacon = buildBeacon(helper, 4);
        List<ResonancePedestalBlockEntity> pedestals = placePedestals(helper, 7);
        // The first key's ring duplicates echo 0, already on pedestal 0, so the set still covers
        // only seven bosses and tryStart must refuse.
        String first = new ArrayList<>(ModItems.echoes().keySet()).get(0);
        pedestals.get(7).setItem(new ItemStack(GearItems.rings().get(first).get()));
        ServerPlayer player = player(helper, false);
        Attunement.set(player, 8);
        ItemStack heart = new ItemStack(ModItems.RESONANCE_HEART.get());
        if (ConsonanceRitual.tryStart(player, beacon, heart) || heart.m_41619_()) {
            helper.m_177284_("Кольцо сошло за восьмого босса, хотя его Отзвук уже лежал");
            return;
        }
        helper.m_177412_();
    }

    /**
     * Полный цикл: ритуал с перенастройкой расстроенных пьедесталов должен призвать
     * Диссонанса, сжечь Отзвуки и отпереть пьедесталы.
     */
    @GameTest(m_177046_ = "empty19", m_177042_ = 1400)
    public static void ritualFullCycleSummonsDissonance(GameTestHelper helper) {
        BeaconControllerBlockEntity beacon = buildBeacon(helper, 4);
        List<ResonancePedestalBlockEntity> pedestals = placePedestals(helper, 8);
        ServerPlayer player = player(helper, false);
        Attunement.set(player, 8);
        ItemStack heart = new ItemStack(ModItems.RESONANCE_HEART.get());
        if (!ConsonanceRitual.tryStart(player, beacon, heart)) {
            helper.m_177284_("Ритуал не начался при всех условиях");
            return;
        }
        // A successful start must consume the heart (the stack becomes empty) and lock all eight
        // pedestals.
        if (!heart.m_41619_() || pedestals.stream().anyMatch(p -> !p.isLocked())) {
            helper.m_177284_("Сердце не забрано или пьедесталы не заперты");
            return;
        }
        // Каждый тик перенастраиваем расстроенные пьедесталы и считаем расстройки.
        final int[] detunes = {0};
        // Runs every tick for the rest of the test, so any pedestal that becomes detuned is
        // retuned on the tick it is seen, and each occurrence is counted.
        helper.m_177423_(() -> {
            for (ResonancePedestalBlockEntity p : pedestals) {
                if (p.isDetuned()) {
                    detunes[0]++;
                    ConsonanceRitual.retune(player, p);
                }
            }
        });
        // The lambda is retried each tick until it runs without a failure or the 1400-tick timeout
        // hits; each fail throws, so clearFights is reached only on the tick where all checks
        // pass.
        helper.m_177361_(() -> {
            AABB box = new AABB(helper.m_177449_(CONTROLLER)).m_82400_(32);
            List<DissonanceEntity> bosses = helper.m_177100_()
                    .m_45976_(DissonanceEntity.class, box);
            if (bosses.isEmpty()) {
                helper.m_177284_("Диссонанс ещё не явился (ритуал: "
                        + beacon.ritual().active + ")");
            }
            // Guards against a pass where the ritual finished without ever detuning a pedestal,
            // which would leave retune untested.
            if (detunes[0] == 0) {
                helper.m_177284_("Ни одной расстройки за ритуал");
            }
            // Отзвуки должны сгореть, пьедесталы — освободиться.
            if (pedestals.stream().anyMatch(p -> !p.isEmpty() || p.isLocked())) {
                helper.m_177284_("Отзвуки не сгорели или пьедесталы остались запертыми");
            }
            clearFights(helper);
        });
    }

    /**
     * No retune handler is installed here, so detuned pedestals stay detuned until the ritual
     * gives up.
     */
    @GameTest(m_177046_ = "empty19", m_177042_ = 600)
    public static void ritualFailsWhenDetuneIgnored(GameTestHelper helper) {
        BeaconControllerBlockEntity beacon = buildBeacon(helper, 4);
        List<ResonancePedestalBlockEntity> pedestals = placePedestals(helper, 8);
        ServerPlayer player = player(helper, false);
        Attunement.set(player, 8);
        if (!ConsonanceRitual.tryStart(player, beacon,
                new ItemStack(ModItems.RESONANCE_HEART.get()))) {
            helper.m_177284_("Ритуал не начался");
            return;
        }
        // Расстройки никто не правит: ритуал должен сорваться и вернуть Сердце.
        helper.m_177361_(() -> {
            if (beacon.ritual().active) helper.m_177284_("Ритуал всё ещё идёт");
            // The refunded heart is looked for within 3 blocks of the controller, and exactly one
            // dropped heart is required.
            AABB box = new AABB(helper.m_177449_(CONTROLLER)).m_82400_(3);
            boolean refunded = helper.m_177100_().m_6443_(ItemEntity.class, box,
                    e -> e.m_32055_().m_150930_(ModItems.RESONANCE_HEART.get())).size() == 1;
            if (!refunded) helper.m_177284_("Сердце Резонанса не вернулось");
            // After a failed ritual each pedestal must still hold its echo and be unlocked.
            if (pedestals.stream().anyMatch(p -> p.isEmpty() || p.isLocked())) {
                helper.m_177284_("Отзвуки пропали или пьедесталы не отперты");
            }
        });
    }

    /**
     * Фазы Диссонанса: потолок урона за удар, щит с пилонами во второй фазе,
     * подмога в третьей и её исчезновение после смерти босса.
     */
    @GameTest(m_177046_ = "empty19", m_177042_ = 900)
    public static void dissonancePhasesShieldAndAdds(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // Added to the level so damage attributed to it comes from a player that exists in the
        // world.
        ServerPlayer player = player(helper, true);
        BlockPos anchor = helper.m_177449_(CONTROLLER);
        DissonanceEntity boss = ModEntities.DISSONANCE.get().m_20615_(level);
        boss.m_7678_(anchor.m_123341_() + 0.5, anchor.m_123342_() + 7, anchor.m_123343_() + 0.5,
                0, 0);
        boss.configure(anchor, 1.0);
        level.m_7967_(boss);
        // Read once after spawning; every later percentage is measured against this value.
        float max = boss.m_21233_();
        // Один удар игрока снимает не больше примерно 4% здоровья.
        helper.m_177425_().m_177562_(() -> {
            // Reset before each hurt so the hit is not swallowed by the immunity window left by
            // the previous one.
            boss.f_19802_ = 0;
            boss.m_6469_(level.m_269111_().m_269075_(player), 100000f);
            float lost = max - boss.m_21223_();
            // The 0.041 factor allows slack around 4%: with a maximum of 1000, the loss must lie
            // in (0, 41].
            if (lost <= 0 || lost > max * 0.041f) {
                helper.m_177284_("Потолок урона не сработал: снято " + lost + " из " + max);
            }
            float before = boss.m_21223_();
            // Урон не от игрока не проходит.
            boss.f_19802_ = 0;
            boss.m_6469_(level.m_269111_().m_269264_(), 50f);
            if (boss.m_21223_() != before) helper.m_177284_("Диссонанс получил урон не от игрока");
            // Stops at or below 64% health or as soon as the shield rises, whichever comes first.
            hitDownTo(boss, player, 0.64f);
        })
                .m_177552_(() -> {
                    // The second phase must show phase 2, an active shield and exactly four
                    // pylons.
                    if (boss.phase() != 2 || !boss.isShielded() || boss.pylonCount() != 4) {
                        helper.m_177284_("Вторая фаза: фаза " + boss.phase()
                                + ", щит " + boss.isShielded() + ", пилонов " + boss.pylonCount());
                    }
                })
                // Под щитом босс не получает урона; каждый пилон ранит только свой вид урона.
                .m_177562_(() -> {
                    float before = boss.m_21223_();
                    boss.f_19802_ = 0;
                    boss.m_6469_(level.m_269111_().m_269075_(player), 50f);
                    if (boss.m_21223_() < before) helper.m_177284_("Щит пропустил урон");
                    AABB box = new AABB(anchor).m_82400_(16);
                    for (DissonancePylonEntity pylon : level.m_45976_(
                            DissonancePylonEntity.class, box)) {
                        // Each pylon gets its wrong source first, for 5 damage, which must leave
                        // health unchanged, then its own source, for 100000, which must kill it.
                        boolean ringing = pylon.kind() == DissonancePylonEntity.Kind.RINGING;
                        float hp = pylon.m_21223_();
                        pylon.f_19802_ = 0;
                        pylon.m_6469_(ringing
                                ? level.m_269111_().m_269299_(player, player)
                                : level.m_269111_().m_269075_(player), 5f);
                        if (pylon.m_21223_() < hp) helper.m_177284_((ringing
                                ? "Звенящий" : "Глухой") + " пилон принял не тот урон");
                        pylon.f_19802_ = 0;
                        pylon.m_6469_(ringing
                                ? level.m_269111_().m_269075_(player)
                                : level.m_269111_().m_269299_(player, player), 100000f);
                        if (pylon.m_6084_()) helper.m_177284_((ringing ? "Звенящий"
                                : "Глухой") + " пилон не принял свой урон");
                    }
                }).m_177552_(() -> {
                    // With every pylon in range killed, the shield must be down.
                    if (boss.isShielded()) helper.m_177284_("Щит не пал после пилонов");
                })
                // Сбиваем здоровье до 30% — должна начаться третья фаза.
                .m_177562_(() -> hitDownTo(boss, player, 0.30f))
                .m_177552_(() -> {
                    if (boss.phase() != 3) helper.m_177284_("Третья фаза не началась");
                    AABB box = new AABB(anchor).m_82400_(16);
                    // Adds are counted as mobs within 16 blocks whose persistent data carries the
                    // dissonance_add flag.
                    int adds = level.m_6443_(Mob.class, box, m ->
                            m.getPersistentData().m_128471_(
                                    "piglinresonance:dissonance_add")).size();
                    if (adds == 0) helper.m_177284_("Подмога не пришла");
                })
                // Добиваем босса: подмога должна исчезнуть вместе с ним.
                .m_177562_(() -> hitDownTo(boss, player, 0f))
                .m_177552_(() -> {
                    AABB box = new AABB(anchor).m_82400_(16);
                    int adds = level.m_6443_(Mob.class, box, m ->
                            m.getPersistentData().m_128471_(
                                    "piglinresonance:dissonance_add")).size();
                    // Both the boss and every flagged add must be gone once the boss's health
                    // reaches zero.
                    if (boss.m_6084_() || adds > 0) helper.m_177284_("После смерти:"
                            + " жив " + boss.m_6084_() + ", подмоги " + adds);
                })
                .m_177562_(() -> removePlayer(player))
                .m_177543_();
    }

    /** Бьёт босса от лица игрока, пока здоровье выше доли от максимума и щит не поднят. */
    private static void hitDownTo(DissonanceEntity boss, ServerPlayer player, float share) {
        // At the roughly 4% per hit that the first step checks, going from full health to zero
        // takes about 25 hits, well under the 400 limit. The loop also stops as soon as the boss
        // dies or health reaches the target share.
        for (int i = 0; i < 400 && boss.m_6084_() && boss.m_21223_() > boss.m_21233_() * share;
             i++) {
            boss.f_19802_ = 0;
            boss.m_6469_(player.m_9236_().m_269111_().m_269075_(player), 100000f);
            // Returns as soon as the shield rises, so no more hits are wasted against it once the
            // second phase begins.
            if (boss.isShielded()) return;
        }
    }
}
