/*
 * Places an essence turbine and a beacon controller, fills the turbine with essence fluid and,
 * once the turbine holds FE, checks EnergyPull in two steps. First, scan lists energy holders
 * within a radius of the core; then pull moves FE from those positions into a given storage. The
 * stored helper reads the turbine's FE before and after the pull, so the amount taken can be
 * matched on both sides.
 */
package com.valvomex.piglinresonance.gametest;

import com.valvomex.piglinresonance.beacon.EnergyPull;
import com.valvomex.piglinresonance.energy.GeneratorBlockEntity;
import com.valvomex.piglinresonance.registry.EnergyBlocks;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ModFluids;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Сердцевина маяка забирает FE из соседних хранилищ энергии в пределах
 * радиуса, а что не влезло в буфер, остаётся у них.
 */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class BeaconEnergyGameTests {

    @GameTest(m_177046_ = "empty11", m_177042_ = 200)
    public static void corePullsFromNearbyStorage(GameTestHelper helper) {
        BlockPos turbinePos = new BlockPos(1, 1, 1);
        // The core sits 4 blocks from the turbine along both x and z, and the test expects that to
        // be out of reach at radius 3 but within reach at radius 8.
        BlockPos corePos = new BlockPos(5, 1, 5); // в радиусе 8, но дальше 3
        helper.m_177245_(turbinePos, EnergyBlocks.ESSENCE_TURBINE.get());
        helper.m_177245_(corePos, ModBlocks.BEACON_CONTROLLER.get());

        // Заливаем в турбину жидкость, чтобы она выработала FE.
        GeneratorBlockEntity turbine =
                (GeneratorBlockEntity) helper.m_177347_(turbinePos);
        // EXECUTE makes the fill real rather than simulated; if no fluid handler is present,
        // nothing is filled and the before > 0 check fails.
        turbine.getCapability(ForgeCapabilities.FLUID_HANDLER).ifPresent(h ->
                h.fill(new FluidStack(ModFluids.ESSENCE.source.get(), 1000),
                        IFluidHandler.FluidAction.EXECUTE));

        // scan returns world positions, so the expected positions are converted the same way
        // before the contains checks.
        BlockPos turbineAbs = helper.m_177449_(turbinePos);
        BlockPos coreAbs = helper.m_177449_(corePos);

        helper.m_177361_(() -> {
            int before = stored(turbine);
            helper.m_246336_(before > 0,
                    "Турбина ещё не выработала FE");

            List<BlockPos> near = EnergyPull.scan(helper.m_177100_(), coreAbs, 8);
            helper.m_246336_(near.contains(turbineAbs),
                    "Сердцевина не видит турбину рядом: " + near);
            helper.m_246336_(!near.contains(coreAbs),
                    "Сердцевина нашла саму себя");
            // Турбина дальше радиуса 3 не должна находиться.
            helper.m_246336_(!EnergyPull.scan(helper.m_177100_(), coreAbs, 3).contains(turbineAbs),
                    "Турбина за пределами радиуса всё равно найдена");

            // Buffer and limit are both 1_000_000, so taken is checked against both what the
            // buffer received and what the turbine lost.
            EnergyStorage buffer = new EnergyStorage(1_000_000);
            int taken = EnergyPull.pull(helper.m_177100_(), near, 1_000_000, buffer);
            int after = stored(turbine);
            helper.m_246336_(taken > 0, "FE не перетекло: в турбине " + before);
            helper.m_246336_(buffer.getEnergyStored() == taken,
                    "В буфер пришло " + buffer.getEnergyStored() + " вместо " + taken);
            // Турбина теряет ровно столько, сколько взято.
            helper.m_246336_(after == before - taken,
                    "Турбина потеряла " + (before - after) + ", а взято " + taken);

            // Полный буфер ничего не забирает у турбины.
            EnergyStorage full = new EnergyStorage(10, 10, 0, 10);
            // This storage starts full at 10 of 10, so pull must return 0 and the turbine must
            // keep exactly its after value.
            int more = EnergyPull.pull(helper.m_177100_(), near, 1000, full);
            helper.m_246336_(more == 0 && stored(turbine) == after,
                    "Полный буфер забрал " + more + " FE");
        });
    }

    /**
     * Falls back to 0 when there is no energy capability, so its absence fails a check instead of
     * throwing.
     */
    private static int stored(GeneratorBlockEntity be) {
        return be.getCapability(ForgeCapabilities.ENERGY)
                .map(IEnergyStorage::getEnergyStored).orElse(0);
    }
}
