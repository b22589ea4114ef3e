/*
 * Forge game tests that place this mod's machines, turbine and world features and check the
 * outcomes. The machine helper puts a block at relative position (1,1,1), fills its energy storage
 * to maximum and returns its block entity, and the fill helper pushes fluid through the fluid
 * capability. Machine tests reject bad input first and fail at once; the lambda then holds the
 * checks on the finished state. Feature tests build terrain directly in the level at absolute
 * positions, run a registered configured feature with a fixed seed, count the result, and clear
 * the area before deciding pass or fail.
 */
package com.valvomex.piglinresonance.gametest;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.energy.GeneratorBlockEntity;
import com.valvomex.piglinresonance.machine.ResonanceMachineBlockEntity;
import com.valvomex.piglinresonance.registry.EnergyBlocks;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.WorldBlocks;
import com.valvomex.piglinresonance.registry.WorldItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Полевые тесты машин и жидкости.
 *
 * Структура ставится вручную, а машина получает полный запас энергии сразу.
 */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class FluidGameTests {

	/**
	 * The cast assumes the placed block creates a ResonanceMachineBlockEntity and throws
	 * otherwise; if the energy capability is missing, the machine is returned with no charge.
	 */
	private static ResonanceMachineBlockEntity machine(GameTestHelper helper, Block block) {
		BlockPos pos = new BlockPos(1, 1, 1);
		helper.m_177245_(pos, block);
		ResonanceMachineBlockEntity be = (ResonanceMachineBlockEntity) helper.m_177347_(pos);
		// Filling to getMaxEnergyStored in one call means energy never limits a test; a storage
		// that accepts less per call would start only partly charged.
		be.getCapability(ForgeCapabilities.ENERGY).ifPresent(cap -> {
			IEnergyStorage e = cap;
			e.receiveEnergy(e.getMaxEnergyStored(), false);
		});
		return be;
	}

	/**
	 * Returns the amount accepted, or -1 when the block entity exposes no fluid handler, so a
	 * missing capability counts as neither accepted nor refused.
	 */
	private static int fill(ResonanceMachineBlockEntity be, FluidStack stack) {
		return be.getCapability(ForgeCapabilities.FLUID_HANDLER)
			.map(cap -> cap.fill(stack, IFluidHandler.FluidAction.EXECUTE))
			.orElse(-1);
	}

	/**
	 * Stacks are built from the source fluid, which is also what the tank checks compare against.
	 */
	private static FluidStack essence(int amount) {
		return new FluidStack(ModFluids.ESSENCE.source.get(), amount);
	}

	/** Экстрактор из двух осколков делает 200 мБ эссенции в выходной бак. */
	@GameTest(m_177046_ = "empty3", m_177042_ = 200)
	public static void extractorFillsTank(GameTestHelper helper) {
		// Slot 0 is the input here; two shards are expected to yield 200 mB in total.
		ResonanceMachineBlockEntity be = machine(helper, ModBlocks.ESSENCE_EXTRACTOR.get());
		be.inventory().setStackInSlot(0, new ItemStack(WorldItems.ECHOLITE_SHARD.get(), 2));

		// Fluid pushed through the capability must not reach the output tank; a result of -1 from
		// a missing handler also fails this check.
		if (fill(be, essence(100)) != 0) {
			helper.m_177284_("Экстрактор принял жидкость в выходной бак");
			return;
		}
		helper.m_177361_(() -> {
			FluidStack out = be.tankOutFluid();
			helper.m_246336_(out.getAmount() == 200 && out.getFluid().m_6212_(ModFluids.ESSENCE.source.get()),
				"В баке Экстрактора " + out.getAmount() + " мБ, ждали 200 мБ эссенции");
			helper.m_246336_(be.inventory().getStackInSlot(0).m_41619_(), "Осколки не израсходованы");
		});
	}

	/** Кристаллизатор не принимает воду, а из 500 мБ эссенции делает 2 кристалла. */
	@GameTest(m_177046_ = "empty3", m_177042_ = 320)
	public static void crystallizerMakesCrystal(GameTestHelper helper) {
		ResonanceMachineBlockEntity be = machine(helper, ModBlocks.CRYSTALLIZER.get());

		// Water is offered first and must be refused completely before any essence goes in, so the
		// tank is still empty for the essence fill.
		if (fill(be, new FluidStack(Fluids.f_76193_, 1000)) != 0) {
			helper.m_177284_("Кристаллизатор принял воду — ни один его рецепт её не пьёт");
			return;
		}
		// Any partial acceptance fails, for example 250 of 500 when the tank is smaller than 500
		// mB.
		int got = fill(be, essence(500));
		if (got != 500) {
			helper.m_177284_("Кристаллизатор принял " + got + " мБ эссенции из 500");
			return;
		}
		helper.m_177361_(() -> {
			// The output slot comes from the machine kind rather than a fixed index, so it stays
			// right if the slot layout changes.
			ItemStack out = be.inventory().getStackInSlot(be.kind().outputSlot());
			helper.m_246336_(out.m_150930_(ModItems.ESSENCE_CRYSTAL.get()) && out.m_41613_() == 2,
				"На выходе " + out + ", ждали 2 кристалла эссенции");
			helper.m_246336_(be.tankInFluid().isEmpty(), "Бак не опустел: " + be.tankInFluid().getAmount());
		});
	}

	/** Инфузер наливает эссенцию в стеклянный флакон. */
	@GameTest(m_177046_ = "empty3", m_177042_ = 200)
	public static void infuserFillsBottle(GameTestHelper helper) {
		ResonanceMachineBlockEntity be = machine(helper, ModBlocks.ESSENCE_INFUSER.get());
		// Slot 1 takes the empty bottle; the essence goes straight into the input tank through the
		// capability.
		be.inventory().setStackInSlot(1, new ItemStack(Items.f_42590_, 1));
		fill(be, essence(1000));

		helper.m_177361_(() -> {
			ItemStack out = be.inventory().getStackInSlot(be.kind().outputSlot());
			helper.m_246336_(out.m_150930_(ModItems.ESSENCE_BOTTLE.get()), "На выходе " + out + ", ждали флакон");
			// 250 из 1000 мБ уходят на один флакон
			helper.m_246336_(be.tankInFluid().getAmount() == 750,
				"В баке " + be.tankInFluid().getAmount() + " мБ, ждали 750");
		});
	}

	/** Турбина не принимает воду и жжёт эссенцию по 500 FE/мБ. */
	@GameTest(m_177046_ = "empty3", m_177042_ = 100)
	public static void turbineBurnsEssence(GameTestHelper helper) {
		BlockPos pos = new BlockPos(1, 1, 1);
		helper.m_177245_(pos, EnergyBlocks.ESSENCE_TURBINE.get());
		// The turbine is a GeneratorBlockEntity, not a resonance machine, so it gets no energy
		// preload and starts at 0 FE.
		GeneratorBlockEntity be = (GeneratorBlockEntity) helper.m_177347_(pos);

		// Water goes into the tank object directly, while essence goes through the capability, so
		// both paths are covered.
		int water = be.tank().fill(new FluidStack(Fluids.f_76193_, 1000), IFluidHandler.FluidAction.EXECUTE);
		if (water != 0) {
			helper.m_177284_("Турбина приняла воду");
			return;
		}
		be.getCapability(ForgeCapabilities.FLUID_HANDLER)
			.ifPresent(cap -> cap.fill(essence(1000), IFluidHandler.FluidAction.EXECUTE));

		helper.m_177361_(() -> {
			int stored = be.getCapability(ForgeCapabilities.ENERGY)
				.map(cap -> cap.getEnergyStored()).orElse(0);
			int left = be.tank().getFluidAmount();
			// Requires that some essence burned and some energy was produced.
			helper.m_246336_(stored > 0 && left < 1000,
				"Турбина не работает: " + stored + " FE, бак " + left);
			// Energy must equal burned millibuckets times 500, for example 998 mB left means 2 mB
			// burned and exactly 1000 FE stored.
			helper.m_246336_(stored == (1000 - left) * 500,
				"Энергия " + stored + " не равна расходу " + (1000 - left));
		});
	}

	/** Фича озера эссенции ставит источники в каменный массив. */
	@GameTest(m_177046_ = "empty19", m_177042_ = 40)
	public static void essenceLakePlaces(GameTestHelper helper) {
		ServerLevel level = helper.m_177100_();
		// Relative (1,1,1) is turned into an absolute position because the loops below write to
		// the level directly.
		BlockPos base = helper.m_177449_(new BlockPos(1, 1, 1));
		BlockState stone = WorldBlocks.RIFT_STONE.get().m_49966_();

		// каменный массив, в который врежется озеро
		for (int x = 0; x < 17; x++) {
			for (int z = 0; z < 17; z++) {
				for (int y = 0; y < 6; y++) {
					// A 17 by 17 by 6 block of stone, 1734 blocks, so the lake has solid ground to
					// cut into.
					level.m_7731_(base.m_7918_(x, y, z), stone, 2);
				}
			}
		}

		ConfiguredFeature<?, ?> lake = level.m_9598_().m_175515_(Registries.f_256911_)
			.m_7745_(PiglinResonance.id("essence_lake"));
		// A missing registry entry fails the test instead of throwing a NullPointerException
		// below.
		if (lake == null) {
			helper.m_177284_("Нет фичи essence_lake");
			return;
		}

		// The feature is anchored on the top surface of the stone, six blocks above base, with a
		// fixed seed of 42.
		boolean placed = lake.m_224953_(level, level.m_7726_().m_8481_(), RandomSource.m_216335_(42), base.m_7918_(0, 6, 0));

		// считаем источники эссенции и заодно убираем всё за собой
		int sources = 0;
		for (int x = 0; x < 17; x++) {
			for (int z = 0; z < 17; z++) {
				// Scans ten layers, four more than the stone, so fluid placed above the block is
				// counted too; each position is read before it is cleared.
				for (int y = 0; y < 10; y++) {
					BlockPos p = base.m_7918_(x, y, z);
					if (level.m_6425_(p).m_76170_() && level.m_6425_(p).m_76152_().m_6212_(ModFluids.ESSENCE.source.get())) {
						sources++;
					}
					level.m_7731_(p, Blocks.f_50016_.m_49966_(), 2);
				}
			}
		}

		// Both the feature's own success flag and at least one essence source are required,
		// because either alone can mislead.
		if (!placed || sources == 0) {
			helper.m_177284_("Озеро эссенции не встало: placed=" + placed + ", источников " + sources);
			return;
		}
		helper.m_177412_();
	}

	/** Лотос держится только на эссенции — не на мху и не на воде. */
	@GameTest(m_177046_ = "empty3")
	public static void lotusOnlyOnEssence(GameTestHelper helper) {
		BlockPos pool = new BlockPos(0, 1, 0);
		BlockPos moss = new BlockPos(2, 1, 2);
		// The essence block state is set at the pool position, and the lotus is tested one block
		// above it.
		helper.m_177252_(pool, ModFluids.ESSENCE.block.get().m_49966_());
		helper.m_177245_(moss, WorldBlocks.RIFT_MOSS_BLOCK.get());

		ServerLevel level = helper.m_177100_();
		BlockState lotus = WorldBlocks.ESSENCE_LOTUS.get().m_49966_();
		boolean onEssence = lotus.m_60710_(level, helper.m_177449_(pool.m_7494_()));
		boolean onMoss = lotus.m_60710_(level, helper.m_177449_(moss.m_7494_()));

		boolean onWater = false;
		// The moss position is replaced, so the same position above it is tested again on a new
		// base.
		helper.m_177245_(moss, Blocks.f_49990_);
		onWater = lotus.m_60710_(level, helper.m_177449_(moss.m_7494_()));

		// Passes only when the lotus survives on essence and on neither of the other two bases.
		if (!onEssence || onMoss || onWater) {
			helper.m_177284_("Лотос: на эссенции " + onEssence + ", на мху " + onMoss + ", на воде " + onWater);
			return;
		}
		helper.m_177412_();
	}

	/** Фича лотосов сажает их на поверхность эссенции. */
	@GameTest(m_177046_ = "empty19", m_177042_ = 40)
	public static void lotusPatchGrowsOnLake(GameTestHelper helper) {
		ServerLevel level = helper.m_177100_();
		BlockPos base = helper.m_177449_(new BlockPos(2, 1, 2));
		BlockState stone = WorldBlocks.RIFT_STONE.get().m_49966_();
		BlockState essence = ModFluids.ESSENCE.block.get().m_49966_();

		// пол, эссенция внутри каменной кромки, над ней — воздух, в который встанет лотос
		for (int x = 0; x < 15; x++) {
			for (int z = 0; z < 15; z++) {
				level.m_7731_(base.m_7918_(x, 0, z), stone, 2);
				// Layer 1 holds essence only inside a one-block stone rim, where x and z run from
				// 1 to 13, giving 169 essence blocks.
				level.m_7731_(base.m_7918_(x, 1, z), (x != 0 && z != 0 && x != 14 && z != 14) ? essence : stone, 2);
				level.m_7731_(base.m_7918_(x, 2, z), Blocks.f_50627_.m_49966_(), 2);
			}
		}

		ConfiguredFeature<?, ?> patch = level.m_9598_().m_175515_(Registries.f_256911_)
			.m_7745_(PiglinResonance.id("essence_lotus_patch"));
		int lotuses = 0;
		if (patch != null) {
			for (int i = 0; i < 4; i++) {
				// Four attempts with seeds 100 to 103 from the centre of the grid raise the chance
				// that at least one lotus lands.
				patch.m_224953_(level, level.m_7726_().m_8481_(), RandomSource.m_216335_(100 + i), base.m_7918_(7, 2, 7));
			}

			for (int x = 0; x < 15; x++) {
				for (int z = 0; z < 15; z++) {
					// Only layer 2 is counted, the layer directly above the essence.
					if (level.m_8055_(base.m_7918_(x, 2, z)).m_60713_(WorldBlocks.ESSENCE_LOTUS.get())) {
						lotuses++;
					}
				}
			}
		}

		// Cleanup runs whether or not the feature exists, so the three layers are always reset
		// before the result is reported.
		for (int x = 0; x < 15; x++) {
			for (int z = 0; z < 15; z++) {
				for (int y = 0; y < 3; y++) {
					level.m_7731_(base.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 2);
				}
			}
		}

		if (patch == null || lotuses == 0) {
			helper.m_177284_("Лотосы не выросли на озере: фича " + (patch != null) + ", лотосов " + lotuses);
			return;
		}
		helper.m_177412_();
	}

	/** Эхо-лозы свисают с потолка и держатся на нём. */
	@GameTest(m_177046_ = "empty19", m_177042_ = 40)
	public static void echoVinesHang(GameTestHelper helper) {
		ServerLevel level = helper.m_177100_();
		// The ceiling is a single stone block ten layers above the structure floor, leaving room
		// for the vines to hang.
		BlockPos ceiling = helper.m_177449_(new BlockPos(9, 11, 9));
		level.m_7731_(ceiling, WorldBlocks.RIFT_STONE.get().m_49966_(), 2);

		ConfiguredFeature<?, ?> vines = level.m_9598_().m_175515_(Registries.f_256911_)
			.m_7745_(PiglinResonance.id("echo_vines"));
		if (vines == null) {
			helper.m_177284_("Нет фичи echo_vines");
			return;
		}
		// The feature starts one block below the ceiling, which is the block expected to hold the
		// top vine.
		vines.m_224953_(level, level.m_7726_().m_8481_(), RandomSource.m_216335_(7), ceiling.m_7495_());

		BlockState hanging = level.m_8055_(ceiling.m_7495_());
		boolean ok = hanging.m_60713_(WorldBlocks.ECHO_VINES.get()) || hanging.m_60713_(WorldBlocks.ECHO_VINES_PLANT.get());
		// Survival is checked only when the block really is one of the two vine blocks.
		boolean survives = ok && hanging.m_60710_(level, ceiling.m_7495_());

		// убираем потолок и лозы под ним
		for (int y = 0; y < 11; y++) {
			// Clears the ceiling and the ten blocks below it, covering the whole hanging vine.
			level.m_7731_(ceiling.m_6625_(y), Blocks.f_50016_.m_49966_(), 2);
		}

		if (!ok || !survives) {
			helper.m_177284_("Лозы не повисли: " + hanging + ", держатся: " + survives);
			return;
		}
		helper.m_177412_();
	}
}
