/*
 * Game tests for the echo feature, registered under the piglinresonance namespace on the empty3
 * structure. The first three tests call the static EchoPools and EchoRecorderItem helpers directly
 * on freshly created recorder stacks and run straight through. The last two place a machine block,
 * feed it energy (and fluid, for the player), then give the helper a check that reads the
 * machine's output slot. The drill test also writes a calibration for a random owner into the
 * server's ResonanceWorldData, and the drill depends on that entry.
 */
package com.valvomex.piglinresonance.gametest;

import com.valvomex.piglinresonance.echo.DrillPools;
import com.valvomex.piglinresonance.echo.EchoPools;
import com.valvomex.piglinresonance.echo.EchoRecorderItem;
import com.valvomex.piglinresonance.machine.ResonanceMachineBlockEntity;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.world.ResonanceWorldData;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Игротесты эха: пулы, записная пластинка, бур и проигрыватель.
 */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class EchoGameTests {

    /** Пулы эха загружены: мобы с пулом тащат добычу, боссам вход закрыт, ярус поднимает объём. */
    @GameTest(m_177046_ = "empty3")
    public static void poolsLoad(GameTestHelper helper) {
        // At least ten pools must be loaded; a lower count points to missing pool data rather than
        // a roll problem.
        helper.m_246336_(EchoPools.size() >= 10, "Пулов эха мало: " + EchoPools.size());
        EchoPools.Pool zombie = EchoPools.get(new ResourceLocation("minecraft", "zombie"));
        helper.m_246336_(zombie != null, "Нет пула зомби");
        // A single tier-1 roll from the zombie pool must already produce a non-empty stack. The
        // level's random source is passed in, so the outcome is not fixed from one run to the
        // next.
        helper.m_246336_(!EchoPools.rollOne(zombie, helper.m_177100_().m_213780_(), 1).m_41619_(),
                "Пул зомби не выдал предмет");
        int lowest = 0;
        int highest = 0;
        // The loop totals m_41613_ over 200 rolls at tier 1 and 200 at tier 3. The tier-3 total
        // must be more than double the tier-1 total: if tier 1 sums to 250, tier 3 needs at least
        // 501. Summing many rolls keeps random spread from deciding the result.
        for (int i = 0; i < 200; i++) {
            lowest += EchoPools.rollOne(zombie, helper.m_177100_().m_213780_(), 1).m_41613_();
            highest += EchoPools.rollOne(zombie, helper.m_177100_().m_213780_(), 3).m_41613_();
        }
        helper.m_246336_(highest > lowest * 2,
                "Третий ярус не выгоднее первого: " + lowest + " против " + highest);
        // The pool lookup for minecraft:wither must return null, because boss types are meant to
        // have no echo pool.
        helper.m_246336_(EchoPools.get(new ResourceLocation("minecraft", "wither")) == null,
                "У Иссушителя есть пул эха: боссов писать нельзя");
        helper.m_177412_();
    }

    /** Записная пластинка: привязка к первому убийству, ярусы по порогам, чужой моб не пишется. */
    @GameTest(m_177046_ = "empty3")
    public static void recorderBindsAndLevels(GameTestHelper helper) {
        ItemStack blank = new ItemStack(ModItems.ECHO_RECORDER.get());
        helper.m_246336_(EchoRecorderItem.mob(blank) == null, "Новая пластинка уже к чему-то привязана");
        helper.m_246336_(EchoRecorderItem.tier(blank) == 0, "У пустой пластинки не нулевой ярус");
        // The first record call binds the blank disc to this entity type, and the check below
        // expects that to read back as minecraft:zombie.
        helper.m_246336_(EchoRecorderItem.record(blank, EntityType.f_20501_), "Зомби не записался");
        helper.m_246336_("minecraft:zombie".equals(String.valueOf(EchoRecorderItem.mob(blank))),
                "Пластинка привязалась не к тому: " + EchoRecorderItem.mob(blank));
        // Once bound, a disc has to refuse a different entity type, so record returns false here.
        helper.m_246336_(!EchoRecorderItem.record(blank, EntityType.f_20524_),
                "Пластинка взяла второе существо");
        // The loop starts at 1 because the binding call above already counted one kill, which
        // brings the total up to threshold(1).
        for (int i = 1; i < EchoRecorderItem.threshold(1); i++) {
            EchoRecorderItem.record(blank, EntityType.f_20501_);
        }
        helper.m_246336_(EchoRecorderItem.tier(blank) == 1,
                "Первый ярус не набрался: убийств " + EchoRecorderItem.kills(blank));
        int safety = 0;
        // record is repeated until kills reach threshold(3). The safety counter stops the loop
        // after 10000 calls if record ever stops counting, so the test fails on the check instead
        // of hanging.
        while (EchoRecorderItem.kills(blank) < EchoRecorderItem.threshold(3) && safety < 10000) {
            EchoRecorderItem.record(blank, EntityType.f_20501_);
            safety++;
        }
        helper.m_246336_(EchoRecorderItem.tier(blank) == 3, "Третий ярус не набрался");
        // At tier 3 the disc is full, so one more record of the same type must return false.
        helper.m_246336_(!EchoRecorderItem.record(blank, EntityType.f_20501_),
                "Запись пошла выше третьего яруса");

        ItemStack boss = new ItemStack(ModItems.ECHO_RECORDER.get());
        // A fresh disc offered the boss type must both reject it and stay unbound.
        helper.m_246336_(!EchoRecorderItem.record(boss, EntityType.f_20496_), "Иссушитель записался");
        helper.m_246336_(EchoRecorderItem.mob(boss) == null, "Пластинка привязалась к боссу");
        helper.m_177412_();
    }

    /** Дописывание убийств машиной ведёт пластинку по тем же ярусам, но не выше второго. */
    @GameTest(m_177046_ = "empty3")
    public static void recorderLearnsFromMachine(GameTestHelper helper) {
        ItemStack disc = new ItemStack(ModItems.ECHO_RECORDER.get());
        EchoRecorderItem.record(disc, EntityType.f_20501_);
        int before = EchoRecorderItem.kills(disc);
        // Four learn calls with argument 4 are expected to add exactly one kill, so each call with
        // that argument contributes a quarter. The check below compares against the count taken
        // right after binding.
        for (int i = 0; i < 4; i++) {
            EchoRecorderItem.learn(disc, 4);
        }
        helper.m_246336_(EchoRecorderItem.kills(disc) == before + 1,
                "Машина не дописала убийство: было " + before + ", стало " + EchoRecorderItem.kills(disc));
        int safety = 0;
        // learn with argument 1 is called until threshold(2) is reached, again capped by the
        // safety counter.
        while (EchoRecorderItem.kills(disc) < EchoRecorderItem.threshold(2) && safety < 10000) {
            EchoRecorderItem.learn(disc, 1);
            safety++;
        }
        helper.m_246336_(EchoRecorderItem.tier(disc) == 2,
                "Второй ярус машиной не набрался: " + EchoRecorderItem.kills(disc));
        int stop = EchoRecorderItem.kills(disc);
        // A hundred more learn calls past tier 2 must leave the kill count unchanged, because
        // machine learning stops at the second tier.
        for (int i = 0; i < 100; i++) {
            EchoRecorderItem.learn(disc, 1);
        }
        helper.m_246336_(EchoRecorderItem.kills(disc) == stop,
                "Машина пишет выше второго яруса: " + EchoRecorderItem.kills(disc));
        ItemStack other = new ItemStack(ModItems.ECHO_RECORDER.get());
        EchoRecorderItem.record(other, EntityType.f_20501_);
        int onOther = EchoRecorderItem.kills(other);
        // With argument 0, twenty learn calls on a separately bound disc must add nothing, which
        // shows that zero turns learning off.
        for (int i = 0; i < 20; i++) {
            EchoRecorderItem.learn(other, 0);
        }
        helper.m_246336_(EchoRecorderItem.kills(other) == onOther, "Нулевой конфиг не выключил дописывание");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty3", m_177042_ = 900)
    public static void drillNeedsBeaconAndYields(GameTestHelper helper) {
        BlockPos center = new BlockPos(1, 1, 1);
        helper.m_177245_(center, ModBlocks.ECHO_DRILL.get());
        ResonanceMachineBlockEntity drill = helper.m_177347_(center);
        LazyOptional<IEnergyStorage> energy = drill.getCapability(ForgeCapabilities.ENERGY);
        // The false argument commits the energy. The storage may take less than the 20,000,000
        // offered, and the returned amount is not checked.
        energy.ifPresent(e -> e.receiveEnergy(20_000_000, false));
        helper.m_246336_(DrillPools.forTier(1) != null, "Не загружены пулы бура");

        // свежий владелец, отмеченный калибровкой второго уровня в точке бура
        UUID owner = UUID.randomUUID();
        // The drill's owner and the calibration entry use the same UUID, so the drill can find its
        // calibration through its owner.
        drill.setOwner(owner);
        // The calibration key combines the level's dimension with the absolute position of the
        // drill, not the structure-relative center.
        ResonanceWorldData.get(helper.m_177100_().m_7654_()).noteCalibrated(
                owner, 2, helper.m_177100_().m_46472_(), helper.m_177449_(center));

        helper.m_177361_(() -> {
            ItemStack out = drill.inventory().getStackInSlot(drill.kind().outputSlot());
            // If the slot is still empty, the message reports data slot 10 as status and slots 0
            // and 1 as progress over total, to help diagnose the failure.
            helper.m_246336_(!out.m_41619_(), "Бур ничего не достал: статус " + drill.data.m_6413_(10)
                    + ", прогресс " + drill.data.m_6413_(0)
                    + "/" + drill.data.m_6413_(1));
        });
    }

    /** Проигрыватель с записанной пластинкой выдаёт добычу и оставляет пластинку на месте. */
    @GameTest(m_177046_ = "empty3", m_177042_ = 600)
    public static void playerYieldsLoot(GameTestHelper helper) {
        BlockPos center = new BlockPos(1, 1, 1);
        helper.m_177245_(center, ModBlocks.ECHO_PLAYER.get());
        ResonanceMachineBlockEntity player = helper.m_177347_(center);
        ItemStack disc = new ItemStack(ModItems.ECHO_RECORDER.get());
        int safety = 0;
        // The disc is recorded until it reaches tier 1; if no echo pools loaded, the tier stays 0
        // and the safety cap ends the loop.
        while (EchoRecorderItem.tier(disc) < 1 && safety < 10000) {
            EchoRecorderItem.record(disc, EntityType.f_20501_);
            safety++;
        }
        helper.m_246336_(EchoRecorderItem.tier(disc) >= 1, "Пластинка не записалась: пулы эха не загрузились?");
        // Slot 0 is where the disc goes; the check at the end expects it to remain there.
        player.inventory().setStackInSlot(0, disc);
        player.getCapability(ForgeCapabilities.ENERGY).ifPresent(e -> e.receiveEnergy(4_000_000, false));
        // EXECUTE commits 8,000 units of the essence source fluid into the machine's tank. The
        // tank amount appears in the failure message in case fluid was the missing input.
        player.getCapability(ForgeCapabilities.FLUID_HANDLER).ifPresent(tank ->
                tank.fill(new FluidStack(ModFluids.ESSENCE.source.get(), 8_000), IFluidHandler.FluidAction.EXECUTE));
        helper.m_177361_(() -> {
            ItemStack out = player.inventory().getStackInSlot(player.kind().outputSlot());
            helper.m_246336_(!out.m_41619_(), "Проигрыватель ничего не выдал: статус " + player.data.m_6413_(10)
                    + ", прогресс " + player.data.m_6413_(0)
                    + "/" + player.data.m_6413_(1)
                    + ", бак " + player.tankInFluid().getAmount()
                    + ", ярус пластинки " + EchoRecorderItem.tier(player.inventory().getStackInSlot(0)));
            // The item in slot 0 must still be the recorder, so producing loot does not consume
            // the disc.
            helper.m_246336_(player.inventory().getStackInSlot(0).m_41720_() == ModItems.ECHO_RECORDER.get(),
                    "Пластинка исчезла из машины");
        });
    }
}
