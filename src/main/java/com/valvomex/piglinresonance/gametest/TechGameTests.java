/*
 * Game tests for the mod's tech blocks and items: the crystal tuner, the consonance bell, the echo
 * relay pair and the echo sounder. Helper methods place a block inside the test structure, fetch
 * its block entity and put it in a known starting state, such as stored energy, a loaded crystal,
 * or a key and channel. Each test then calls the block entity's methods directly and checks the
 * returned result, the stored energy, the inventory slots or block-state values. Tests whose
 * outcome appears only on later ticks pass their checks to the helper as a callback, within the
 * tick limit set in the annotation.
 */
package com.valvomex.piglinresonance.gametest;

import com.mojang.authlib.GameProfile;
import com.valvomex.piglinresonance.registry.LifeItems;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.TechBlocks;
import com.valvomex.piglinresonance.tech.ConsonanceBellBlockEntity;
import com.valvomex.piglinresonance.tech.CrystalTunerBlockEntity;
import com.valvomex.piglinresonance.tech.EchoRelayBlock;
import com.valvomex.piglinresonance.tech.EchoRelayBlockEntity;
import com.valvomex.piglinresonance.tech.EchoSounderItem;
import com.valvomex.piglinresonance.tech.TunedKind;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class TechGameTests {

    /**
     * Builds a server player with a random UUID, standing at the centre of relative block (1, 1,
     * 1). The tests that need one are the tuner button, which takes a player, the calm bell's
     * target, and the sounder's use call.
     */
    private static ServerPlayer player(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "tech-test"));
        // The listener is built only for its effect on the player; the reference itself is not
        // kept.
        new ServerGamePacketListenerImpl(
                level.m_7654_(), new Connection(PacketFlow.SERVERBOUND), player);
        // Converts the structure-relative position to an absolute one before the player is placed,
        // so the player ends up inside this test's structure rather than near the world origin.
        BlockPos at = helper.m_177449_(new BlockPos(1, 1, 1));
        player.m_6027_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        return player;
    }

    /** Тюнер с двумя кристаллами эссенции; charged — с полной батареей. */
    private static CrystalTunerBlockEntity tuner(GameTestHelper helper, boolean charged) {
        // Every tuner test uses the same relative position, so the player() helper also stands on
        // the tuner block.
        BlockPos pos = new BlockPos(1, 1, 1);
        helper.m_177245_(pos, TechBlocks.CRYSTAL_TUNER.get());
        CrystalTunerBlockEntity be = (CrystalTunerBlockEntity) helper.m_177347_(pos);
        if (charged) {
            be.getCapability(ForgeCapabilities.ENERGY).ifPresent(storage -> {
                IEnergyStorage e = storage;
                // Keeps offering the full capacity until a call accepts nothing. This fills the
                // storage even if each call takes less than the capacity: with 50_000 accepted per
                // call and 200_000 capacity, four calls fill it and the fifth returns 0.
                while (e.receiveEnergy(e.getMaxEnergyStored(), false) > 0) {
                }
            });
        }
        // Two crystals in input slot 0, so the tests can tell that a successful tune uses one (1
        // left) and a miss uses none.
        be.inventory().setStackInSlot(0, new ItemStack(ModItems.ESSENCE_CRYSTAL.get(), 2));
        // Rolled after the inventory is set. The tests read the per-kind points only after this
        // call, through point(k), and never assume fixed values.
        be.roll(helper.m_177100_().m_213780_());
        return be;
    }

    /** Точка стрелки дальше ±2 от точки любого вида; -1, если такой нет. */
    private static int farFromPoints(CrystalTunerBlockEntity be) {
        // Scans needle values 0 to 100 and returns the first one more than 2 away from every
        // kind's point. With points 0 and 3, values 0 to 5 are all within 2 of a point, so 6 is
        // returned.
        for (int v = 0; v <= 100; v++) {
            boolean clear = true;
            for (TunedKind k : TunedKind.values()) {
                if (Math.abs(be.point(k) - v) <= 2) {
                    clear = false;
                    break;
                }
            }
            if (clear) return v;
        }
        return -1;
    }

    @GameTest(m_177046_ = "empty3")
    public static void tunerTunesOnPointAndPunishesMiss(GameTestHelper helper) {
        CrystalTunerBlockEntity be = tuner(helper, true);
        // Capacity is expected to be exactly 200_000. The cost checks below are differences from
        // this value.
        int full = be.energy().getEnergyStored();
        helper.m_246336_(full == 200_000,
                "Тюнер не зарядился: " + full);

        int point = be.point(TunedKind.FEAR);
        // One step off the FEAR point must still count as a hit.
        be.setNeedle(point + 1);
        var r = be.tune(helper.m_177100_(), 40_000);
        helper.m_246336_(r == CrystalTunerBlockEntity.Result.TUNED, "Попадание ±1 не настроило: " + r);
        ItemStack out = be.inventory().getStackInSlot(1);
        helper.m_246336_(out.m_150930_(TechBlocks.tuned(TunedKind.FEAR)), "На выходе " + out);
        helper.m_246336_(be.inventory().getStackInSlot(0).m_41613_() == 1, "Кристалл эссенции не потрачен");
        // A hit should cost exactly the 40_000 passed to tune: 200_000 becomes 160_000.
        helper.m_246336_(be.energy().getEnergyStored() == full - 40_000,
                "Цена настройки " + (full - be.energy().getEnergyStored()));

        int far = farFromPoints(be);
        helper.m_246336_(far >= 0, "Нет места для промаха");
        be.setNeedle(far);
        int before = be.energy().getEnergyStored();
        r = be.tune(helper.m_177100_(), 40_000);
        helper.m_246336_(r == CrystalTunerBlockEntity.Result.MISS, "Промах не засчитан: " + r);
        // A miss costs a flat 10_000 whatever the 40_000 argument is, for example 160_000 down to
        // 150_000, and it keeps the crystal.
        helper.m_246336_(before - be.energy().getEnergyStored() == 10_000,
                "Штраф промаха");
        helper.m_246336_(be.inventory().getStackInSlot(0).m_41613_() == 1, "Промах съел кристалл");

        // выход занят Страхом — Покой туда не смешать
        be.setNeedle(be.point(TunedKind.CALM));
        // Slot 1 already holds the FEAR result, so an exact CALM hit must be refused with
        // OUTPUT_FULL, not stacked.
        r = be.tune(helper.m_177100_(), 40_000);
        helper.m_246336_(r == CrystalTunerBlockEntity.Result.OUTPUT_FULL, "Смешал разные кристаллы: " + r);
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty3")
    public static void tunerNeedsEnergy(GameTestHelper helper) {
        // Uncharged tuner: an exact hit must return NO_ENERGY and leave output slot 1 empty.
        CrystalTunerBlockEntity be = tuner(helper, false);
        be.setNeedle(be.point(TunedKind.LIGHT));
        var r = be.tune(helper.m_177100_(), 40_000);
        helper.m_246336_(r == CrystalTunerBlockEntity.Result.NO_ENERGY, "Настроил без энергии: " + r);
        helper.m_246336_(be.inventory().getStackInSlot(1).m_41619_(), "Выход не пуст");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty3", m_177042_ = 800)
    public static void autoTunerFindsChosenPoint(GameTestHelper helper) {
        CrystalTunerBlockEntity be = tuner(helper, true);
        // The auto-tuner module goes in slot 2, the slot after input 0 and output 1.
        be.inventory().setStackInSlot(2, new ItemStack(TechBlocks.AUTO_TUNER_MODULE.get()));
        ServerPlayer player = player(helper);

        // The button index is 5 plus the kind's ordinal, so this selects CALM as the auto-tune
        // target. The call must report that it was accepted.
        helper.m_246336_(be.button(player, 5 + TunedKind.CALM.ordinal()),
                "Кнопка автонастройки не принята");
        // Starts the needle six below the CALM point, clamped at 0 so it never goes negative, and
        // leaves it for the auto-tuner to reach.
        be.setNeedle(Math.max(0, be.point(TunedKind.CALM) - 6));

        helper.m_177361_(() -> {
            ItemStack out = be.inventory().getStackInSlot(1);
            helper.m_246336_(out.m_150930_(TechBlocks.tuned(TunedKind.CALM)),
                    "Автонастройка ещё не дала Покой");
            // At least 80_000 must be used up from the full 200_000, which is twice the 40_000
            // single-tune price used in the other tests.
            helper.m_246336_(200_000 - be.energy().getEnergyStored()
                    >= 80_000, "Автонастройка слишком дешёвая");
        });
    }

    /**
     * Places a bell, inserts one tuned crystal of the given kind and checks that the whole stack
     * was taken and that one crystal gives 8 charges.
     */
    private static ConsonanceBellBlockEntity bell(GameTestHelper helper, BlockPos pos, TunedKind kind) {
        helper.m_177245_(pos, TechBlocks.CONSONANCE_BELL.get());
        ConsonanceBellBlockEntity be = (ConsonanceBellBlockEntity) helper.m_177347_(pos);
        ItemStack crystal = new ItemStack(TechBlocks.tuned(kind), 1);
        helper.m_246336_(be.insert(crystal), "Колокол не принял кристалл " + kind);
        helper.m_246336_(crystal.m_41619_(), "Кристалл не забран");
        helper.m_246336_(be.charges() == 8,
                "Зарядов " + be.charges());
        return be;
    }

    @GameTest(m_177046_ = "empty3")
    public static void bellChargesAndRefusesMix(GameTestHelper helper) {
        ConsonanceBellBlockEntity be = bell(helper, new BlockPos(1, 1, 1), TunedKind.LIGHT);
        // второй другого вида — не пускает
        ItemStack other = new ItemStack(TechBlocks.tuned(TunedKind.CALM));
        // The bell already holds LIGHT, so inserting CALM must be refused.
        helper.m_277053_(be.insert(other), "Колокол смешал Свет и Покой");

        Zombie zombie = helper.m_177176_(EntityType.f_20501_, new BlockPos(0, 1, 0));
        zombie.m_21557_(true);
        float hp = zombie.m_21223_();
        // One ring uses one charge, 8 down to 7, and must take exactly 6.0 health from the zombie,
        // within 0.01.
        helper.m_246336_(be.ring(helper.m_177100_()), "Колокол не ударил");
        helper.m_246336_(be.charges() == 7, "Заряд не потрачен");
        helper.m_246336_(Math.abs(hp - zombie.m_21223_() - 6.0F) < 0.01F,
                "Свет не ранил нежить: " + (hp - zombie.m_21223_()));
        helper.m_246336_(zombie.m_21023_(MobEffects.f_19619_),
                "Свет не подсветил зомби");

        // Ringing again straight away must fail. Firing twice in a row would break this check.
        helper.m_277053_(be.ring(helper.m_177100_()), "Колокол звонит без паузы");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty3")
    public static void bellCalmAndFear(GameTestHelper helper) {
        // Покой: сбрасывает цель и ослабляет
        ConsonanceBellBlockEntity calm = bell(helper, new BlockPos(0, 1, 0), TunedKind.CALM);
        ServerPlayer player = player(helper);
        Zombie angry = helper.m_177176_(EntityType.f_20501_, new BlockPos(2, 1, 2));
        angry.m_21557_(true);
        // The zombie is given the player as its target, so the CALM ring can be seen to clear it.
        angry.m_6710_(player);
        calm.ring(helper.m_177100_());
        helper.m_246336_(angry.m_5448_() == null, "Покой не сбросил цель");
        helper.m_246336_(angry.m_21023_(MobEffects.f_19597_)
                        && angry.m_21023_(MobEffects.f_19613_),
                "Покой не ослабил");

        // Страх: гонит мобов в бегущие
        ConsonanceBellBlockEntity fear = bell(helper, new BlockPos(2, 1, 0), TunedKind.FEAR);
        Zombie scared = helper.m_177176_(EntityType.f_20501_, new BlockPos(1, 1, 2));
        scared.m_21557_(true);
        // Velocity is zeroed first, so any horizontal speed above 0.5 after the FEAR ring comes
        // from the ring itself.
        scared.m_20334_(0, 0, 0);
        fear.ring(helper.m_177100_());
        helper.m_246336_(fear.isFeared(scared), "Страх не записал зомби в бегущие");
        helper.m_246336_(scared.m_20184_().m_165924_() > 0.5, "Страх не отбросил");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty11")
    public static void bellGrowthFeedsCrops(GameTestHelper helper) {
        ConsonanceBellBlockEntity be = bell(helper, new BlockPos(5, 1, 5), TunedKind.GROWTH);
        ServerLevel level = helper.m_177100_();
        // ферма 9×9: кусты на почве вокруг колокола
        for (int x = 1; x <= 9; x++) {
            for (int z = 1; z <= 9; z++) {
                // The bell's own column stays empty, which leaves 80 bushes in the 9×9 field.
                if (x == 5 && z == 5) continue; // под самим колоколом не сажаем
                // Each of the 80 cells gets a soil block at y 0 and a berry bush at y 1, using
                // flag value 18 for both placements.
                level.m_7731_(helper.m_177449_(new BlockPos(x, 0, z)),
                        Blocks.f_50493_.m_49966_(), 18);
                level.m_7731_(helper.m_177449_(new BlockPos(x, 1, z)),
                        Blocks.f_50685_.m_49966_(), 18);
            }
        }
        // Counted before ringing; the bushes are placed with their default state.
        int planted = crops(helper, false);
        boolean rang = be.ring(helper.m_177100_());
        int grown = crops(helper, true);
        // Growth must reach at least 8 of the 80 bushes but fewer than 80, so the effect is shown
        // to be partial and random rather than none or all.
        helper.m_246336_(grown >= 8,
                "Рост подкормил только " + grown + " ростков из " + planted
                        + " (удар: " + rang + ", на месте: " + crops(helper, false) + ")");
        helper.m_246336_(grown < 80, "Рост подкормил всё — шанс не работает");
        helper.m_177412_();
    }

    /**
     * Counts berry bushes at y 1 over the same 9×9 square. With grownOnly it counts only those
     * whose f_57244_ value is above 0.
     */
    private static int crops(GameTestHelper helper, boolean grownOnly) {
        int n = 0;
        for (int x = 1; x <= 9; x++) {
            for (int z = 1; z <= 9; z++) {
                BlockState s = helper.m_177232_(new BlockPos(x, 1, z));
                if (s.m_60713_(Blocks.f_50685_)
                        && (!grownOnly || s.m_61143_(SweetBerryBushBlock.f_57244_) > 0)) {
                    n++;
                }
            }
        }
        return n;
    }

    private static EchoRelayBlockEntity relay(GameTestHelper helper, BlockPos pos, boolean receiver,
                                              String key, int channel) {
        var block = receiver ? TechBlocks.ECHO_RECEIVER.get() : TechBlocks.ECHO_TRANSMITTER.get();
        // The channel is stored in the placed block state, while the key lives in the block entity
        // and is set after placement.
        helper.m_177252_(pos, block.m_49966_()
                .m_61124_(EchoRelayBlock.CHANNEL, channel));
        EchoRelayBlockEntity be = (EchoRelayBlockEntity) helper.m_177347_(pos);
        be.setKey(key);
        if (!receiver) {
            // Only transmitters are announced right away, with the absolute position and the
            // current state of the block just placed.
            EchoRelayBlock.transmit(helper.m_177100_(), helper.m_177449_(pos), helper.m_177232_(pos));
        }
        return be;
    }

    @GameTest(m_177046_ = "empty3", m_177042_ = 100)
    public static void echoRelayCarriesSignal(GameTestHelper helper) {
        // A random suffix keeps this key unlike the keys made by other runs or by the second relay
        // test.
        String key = "n:test-" + UUID.randomUUID();
        // The transmitter is placed before the receivers, and the test covers three cases: same
        // key and channel, same key on another channel, and another key on the same channel.
        relay(helper, new BlockPos(0, 1, 0), false, key, 3);
        // приёмники: тот же ключ/канал; другой канал; другой ключ
        BlockPos same = new BlockPos(2, 1, 2);
        BlockPos otherChannel = new BlockPos(2, 1, 0);
        BlockPos otherKey = new BlockPos(0, 1, 2);
        relay(helper, same, true, key, 3);
        relay(helper, otherChannel, true, key, 4);
        relay(helper, otherKey, true, "n:other-" + UUID.randomUUID(), 3);

        // питание передатчика сверху
        helper.m_177245_(new BlockPos(0, 2, 0), Blocks.f_50330_);
        helper.m_177361_(() -> {
            helper.m_246336_(helper.m_177232_(same).m_61143_(EchoRelayBlock.POWER) == 15,
                    "Приёмник той же частоты молчит");
            helper.m_246336_(helper.m_177232_(otherChannel).m_61143_(EchoRelayBlock.POWER) == 0,
                    "Другой канал слышит сигнал");
            helper.m_246336_(helper.m_177232_(otherKey).m_61143_(EchoRelayBlock.POWER) == 0,
                    "Чужой ключ слышит сигнал");
        });
    }

    @GameTest(m_177046_ = "empty3", m_177042_ = 100)
    public static void echoRelayFallsSilent(GameTestHelper helper) {
        String key = "n:silent-" + UUID.randomUUID();
        relay(helper, new BlockPos(0, 1, 0), false, key, 7);
        BlockPos receiver = new BlockPos(2, 1, 2);
        relay(helper, receiver, true, key, 7);

        helper.m_177245_(new BlockPos(0, 2, 0), Blocks.f_50330_);
        // The signal is checked after a 10-tick delay. Only then is the transmitter destroyed, so
        // the test sees both the lit and the silent state.
        helper.m_177306_(10L, () -> {
            helper.m_246336_(helper.m_177232_(receiver).m_61143_(EchoRelayBlock.POWER) == 15,
                    "Сигнал не пришёл");
            // после сноса передатчика приёмник должен погаснуть
            helper.m_177434_(new BlockPos(0, 1, 0));
            // After the transmitter at (0, 1, 0) is gone, the receiver's power must drop back to 0
            // within the remaining ticks.
            helper.m_177361_(() -> helper.m_246336_(
                    helper.m_177232_(receiver).m_61143_(EchoRelayBlock.POWER) == 0,
                    "Приёмник звучит после сноса передатчика"));
        });
    }

    @GameTest(m_177046_ = "empty3")
    public static void sounderWearsAndSwitchesMode(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        ItemStack sounder = new ItemStack(TechBlocks.ECHO_SOUNDER.get());
        player.m_21008_(InteractionHand.MAIN_HAND, sounder);

        // One use must add one point of damage and put the item on cooldown for the player.
        TechBlocks.ECHO_SOUNDER.get().m_7203_(helper.m_177100_(), player, InteractionHand.MAIN_HAND);
        helper.m_246336_(sounder.m_41773_() == 1,
                "Эхолот не изнашивался: " + sounder.m_41773_());
        helper.m_246336_(player.m_36335_().m_41519_(TechBlocks.ECHO_SOUNDER.get()),
                "Нет перезарядки");

        // присел — режим переключается на жидкости
        player.m_20260_(true);
        TechBlocks.ECHO_SOUNDER.get().m_7203_(helper.m_177100_(), player, InteractionHand.MAIN_HAND);
        helper.m_246336_(EchoSounderItem.mode(sounder) == EchoSounderItem.Mode.FLUIDS,
                "Режим не сменился");
        // Echo dust must be accepted as a repair item for the sounder.
        helper.m_246336_(TechBlocks.ECHO_SOUNDER.get()
                        .m_6832_(sounder, new ItemStack(LifeItems.ECHO_DUST.get())),
                "Не чинится пылью");
        helper.m_177412_();
    }
}
