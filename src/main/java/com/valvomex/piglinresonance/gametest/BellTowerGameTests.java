/*
 * Game tests that build the bell tower or singing garden on a live server level and drive them by
 * calling their static serverTick methods from run(), so each test decides exactly how many ticks
 * pass. tower() and garden() place the controller, optionally its structure, and preload energy,
 * fluid and items. run() then advances that controller, and the assertions read state back from
 * the same block entity instance the setup returned. Tests share nothing but the BASE position and
 * the helpers, and every check uses positions relative to the test area.
 */
package com.valvomex.piglinresonance.gametest;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.registry.DecorBlocks;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.TechBlocks;
import com.valvomex.piglinresonance.tech.BellTowerBlockEntity;
import com.valvomex.piglinresonance.tech.BellTowerMenu;
import com.valvomex.piglinresonance.tech.BellTowerMultiblock;
import com.valvomex.piglinresonance.tech.CalmField;
import com.valvomex.piglinresonance.tech.SingingGardenBlockEntity;
import com.valvomex.piglinresonance.tech.SingingGardenMenu;
import com.valvomex.piglinresonance.tech.TunedKind;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Игровые тесты башни и певчего сада — настоящий сервер, тики крутятся вручную.
 * <p>
 * Проверяют сборку, четыре канала башни, страх, покой, режим без сборки
 * и полный цикл сада.
 */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class BellTowerGameTests {

    /** Место контроллера — центр площадки, на блок выше пола. */
    private static final BlockPos BASE = new BlockPos(5, 1, 5);

    /**
     * Ставит контроллер башни, при whole достраивает её целиком, заряжает
     * батарею и кладёт по восемь настроенных кристаллов каждого вида.
     */
    private static BellTowerBlockEntity tower(GameTestHelper helper, boolean whole) {
        // The controller goes in first so that every structure block below can be placed at an
        // offset from BASE.
        helper.m_177245_(BASE, TechBlocks.BELL_TOWER.get());
        if (whole) {
            // Covers a 3×3 column five layers high, starting at the controller's own layer; with
            // whole false, only the controller exists, which towerNeedsStructure relies on.
            for (int y = 0; y < 5; y++) {
                for (int x = -1; x <= 1; x++) {
                    for (int z = -1; z <= 1; z++) {
                        char symbol = BellTowerMultiblock.at(x, y, z);
                        // Cells marked '0' or ' ' get no block from this loop; every other symbol
                        // is turned into a block by BellTowerMultiblock.blockFor.
                        if (symbol == '0' || symbol == ' ') {
                            continue;
                        }
                        helper.m_177245_(BASE.m_7918_(x, y, z), BellTowerMultiblock.blockFor(symbol));
                    }
                }
            }
        }
        // The cast assumes the block placed at BASE carries a BellTowerBlockEntity; any other
        // block entity there throws ClassCastException before a test starts.
        BellTowerBlockEntity be = (BellTowerBlockEntity) helper.m_177347_(BASE);
        be.getCapability(ForgeCapabilities.ENERGY).ifPresent((IEnergyStorage energy) -> {
            // Refills until a call accepts nothing, in case a single call takes less than the full
            // capacity; the cap of 40 calls ends the loop even if the storage keeps accepting.
            for (int i = 0; i < 40 && energy.receiveEnergy(energy.getMaxEnergyStored(), false) > 0; i++) {
                // Заливаем батарею целиком.
            }
        });
        // Slot index equals the enum ordinal, so each kind gets its own slot holding 8 crystals;
        // towerNeedsStructure reads slot 0, the first constant's slot.
        for (TunedKind kind : TunedKind.values()) {
            be.crystals().setStackInSlot(kind.ordinal(),
                    new ItemStack(TechBlocks.tuned(kind), 8));
        }
        return be;
    }

    /** Вручную прокручивает серверные тики башни или сада, стоящих в pos. */
    private static void run(GameTestHelper helper, BlockPos pos, int ticks) {
        ServerLevel level = helper.m_177100_();
        // Takes a test-relative position and converts it once; block state and block entity are
        // re-read on every tick, and if neither type is present the ticks pass silently and only
        // the later assertions show it.
        BlockPos at = helper.m_177449_(pos);
        for (int i = 0; i < ticks; i++) {
            BlockState state = level.m_8055_(at);
            if (level.m_7702_(at) instanceof BellTowerBlockEntity tower) {
                BellTowerBlockEntity.serverTick(level, at, state, tower);
            } else if (level.m_7702_(at) instanceof SingingGardenBlockEntity garden) {
                SingingGardenBlockEntity.serverTick(level, at, state, garden);
            }
        }
    }

    /**
     * Целая башня с кристаллами за 20 тиков: все четыре канала работают,
     * покой накрывает базу, страх сбрасывает цель, свет подсвечивает тварь.
     */
    @GameTest(m_177046_ = "empty11")
    public static void towerRunsFourChannels(GameTestHelper helper) {
        BellTowerBlockEntity tower = tower(helper, true);

        // Зомби без ИИ, нацеленный на другого зомби: страх должен сбросить цель.
        Zombie zombie = helper.m_177176_(EntityType.f_20501_, new BlockPos(8, 1, 8));
        zombie.m_21557_(true);
        zombie.m_6710_(helper.m_177176_(EntityType.f_20501_, new BlockPos(9, 1, 9)));

        // Twenty ticks is the whole budget in which the tower must form, start all four channels
        // and act on the zombie placed above.
        run(helper, BASE, 20);

        helper.m_246336_(tower.formed(), "Башня не собралась");
        for (TunedKind kind : TunedKind.values()) {
            BellTowerMenu.State state = tower.state(kind);
            helper.m_246336_(state == BellTowerMenu.State.WORKING,
                    "Канал " + kind.title + " не звонит: " + state);
        }

        // Рядом с башней покой есть.
        BlockPos at = helper.m_177449_(BASE);
        // Probes world coordinates: three blocks diagonally from the controller must be covered,
        // while 10000 blocks along x must not be, so the field has a finite reach.
        helper.m_246336_(CalmField.covered(helper.m_177100_(),
                        at.m_123341_() + 3, at.m_123342_(), at.m_123343_() + 3),
                "Покой не накрыл базу");
        // Далеко от башни покоя нет.
        helper.m_277053_(CalmField.covered(helper.m_177100_(),
                        at.m_123341_() + 10000, at.m_123342_(), at.m_123343_()),
                "Покой накрыл полмира");

        // The zombie's target was set to the second zombie above, so a null target here means the
        // fear channel cleared it within the 20 ticks.
        helper.m_246336_(zombie.m_5448_() == null,
                "Страх не сбросил цель");
        helper.m_246336_(zombie.m_21023_(MobEffects.f_19619_),
                "Свет не подсветил тварь");

        helper.m_177412_();
    }

    /** Блоки над контроллером не должны разваливать собранную башню при перепроверке. */
    @GameTest(m_177046_ = "empty11")
    public static void towerSurvivesBlockOnTop(GameTestHelper helper) {
        BellTowerBlockEntity tower = tower(helper, true);
        run(helper, BASE, 20);
        helper.m_246336_(tower.formed(), "Башня не собралась");

        // Воронка прямо над контроллером.
        helper.m_177245_(BASE.m_7494_(), Blocks.f_50332_);
        // Runs past one full revalidation period so the structure is actually rechecked with the
        // new block in place, rather than only the cached formed flag being read.
        run(helper, BASE, ResonanceConfigRevalidate());
        helper.m_246336_(tower.formed(), "Воронка сверху развалила постройку");

        // Ещё блок в стволе, на два выше контроллера.
        helper.m_177245_(BASE.m_6630_(2), Blocks.f_50470_);
        run(helper, BASE, ResonanceConfigRevalidate());
        helper.m_246336_(tower.formed(), "Блок в стволе развалил постройку");

        helper.m_177412_();
    }

    /** Тиков до ближайшей перепроверки постройки с запасом в 20. */
    private static int ResonanceConfigRevalidate() {
        // Example: with REVALIDATE_TICKS at 100 this returns 120, one full period plus 20 ticks of
        // slack.
        return ResonanceConfig.REVALIDATE_TICKS.get() + 20;
    }

    /** Одинокий контроллер без постройки не собирается, не звонит и не тратит кристаллы. */
    @GameTest(m_177046_ = "empty11")
    public static void towerNeedsStructure(GameTestHelper helper) {
        BellTowerBlockEntity tower = tower(helper, false);
        // Forty ticks is twice the time the full tower is given to form, so a missing structure is
        // not mistaken for a slow one.
        run(helper, BASE, 40);

        helper.m_277053_(tower.formed(), "Одинокий контроллер считает себя башней");
        for (TunedKind kind : TunedKind.values()) {
            helper.m_246336_(tower.state(kind) == BellTowerMenu.State.OFF,
                    "Недостроенная башня звонит каналом " + kind.title);
        }
        // Only slot 0 is checked, so crystal use by other kinds' slots would go unnoticed here.
        helper.m_246336_(tower.crystals().getStackInSlot(0).m_41613_() == 8,
                "Недостроенная башня ест кристаллы");

        helper.m_177412_();
    }

    /** Канал Роста подкармливает кактусы вокруг башни. */
    @GameTest(m_177046_ = "empty11")
    public static void towerGrowthFeedsCrops(GameTestHelper helper) {
        BellTowerBlockEntity tower = tower(helper, true);
        ServerLevel level = helper.m_177100_();

        // Кактусы на песке, через блок друг от друга.
        for (int x = 1; x <= 9; x += 2) {
            for (int z = 1; z <= 9; z += 2) {
                // On the odd 1..9 grid only (5,5) falls within one block of the centre, so 24
                // cacti are planted; the threshold of 16 tolerates some of them not standing.
                if (Math.abs(x - 5) <= 1 && Math.abs(z - 5) <= 1) {
                    continue; // под башней не сажаем
                }
                level.m_7731_(helper.m_177449_(new BlockPos(x, 0, z)), Blocks.f_49992_.m_49966_(), 18);
                level.m_7731_(helper.m_177449_(new BlockPos(x, 1, z)), Blocks.f_50128_.m_49966_(), 18);
            }
        }
        // Counted before any growth, so the grown count below compares against a known planting.
        int planted = cacti(helper, false);
        helper.m_246336_(planted >= 16, "Кактусы не встали: " + planted);

        // Двадцать вызовов роста вручную.
        for (int i = 0; i < 20; i++) {
            // Calls growth directly instead of ticking, so the result depends only on these 20
            // calls and not on channel timing or structure checks.
            tower.growth(level, 5, 0);
        }
        int grown = cacti(helper, true);
        helper.m_246336_(grown > 0,
                "Рост не подкормил ни одного кактуса из " + planted);

        helper.m_177412_();
    }

    /** Считает кактусы на сетке; при grownOnly — только подросшие. */
    private static int cacti(GameTestHelper helper, boolean grownOnly) {
        int n = 0;
        for (int x = 1; x <= 9; x += 2) {
            for (int z = 1; z <= 9; z += 2) {
                BlockState state = helper.m_177232_(new BlockPos(x, 1, z));
                // A cell counts only if the cactus block is there and, when grownOnly is set, the
                // CactusBlock property read is above zero.
                if (state.m_60713_(Blocks.f_50128_)
                        && (!grownOnly || state.m_61143_(CactusBlock.f_51131_) > 0)) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Маски свечения колоколов есть в ресурсах, читаются и не пусты:
     * пустая маска роняет клиент при показе блока.
     */
    @GameTest(m_177046_ = "empty3")
    public static void bellGlowmasksAreNotEmpty(GameTestHelper helper) {
        // Checks the "empty" mask plus one mask per TunedKind key, e.g. four kinds give five
        // files.
        List<String> names = new ArrayList<>();
        names.add("empty");
        for (TunedKind kind : TunedKind.values()) {
            names.add(kind.key);
        }
        for (String name : names) {
            String path = "/assets/piglinresonance/textures/block/consonance_bell_" + name + "_glowmask.png";
            // An absolute classpath path resolved through PiglinResonance; a null stream means the
            // file is absent from resources.
            try (InputStream in = PiglinResonance.class.getResourceAsStream(path)) {
                if (in == null) {
                    helper.m_177284_("нет маски свечения " + path);
                    return;
                }
                BufferedImage image = ImageIO.read(in);
                if (image == null) {
                    helper.m_177284_("маска не читается: " + path);
                    return;
                }
                int opaque = 0;
                // Both loop conditions stop at the first visible pixel, so opaque is never more
                // than 1 and only a fully transparent image is scanned to the end.
                for (int x = 0; x < image.getWidth() && opaque == 0; x++) {
                    for (int y = 0; y < image.getHeight() && opaque == 0; y++) {
                        // getRGB returns ARGB, so the top byte is alpha; any alpha above zero
                        // counts as visible.
                        if ((image.getRGB(x, y) >>> 24) > 0) opaque++;
                    }
                }
                helper.m_246336_(opaque > 0,
                        "маска свечения " + name + " пустая: GeckoLib уронит клиент при показе блока");
            } catch (IOException e) {
                // The test stops at the first failing mask, so later masks are not checked in that
                // run.
                helper.m_177284_("маска " + path + " не прочитана: " + e.getMessage());
                return;
            }
        }
        helper.m_177412_();
    }

    // ─── Певчий сад ─────────────────────────────────────────────────────────

    private static SingingGardenBlockEntity garden(GameTestHelper helper, boolean lamps) {
        // Same layout for every garden test: controller at BASE, a 5×5 bed one layer below around
        // it, plantings and lamps on the layer above.
        helper.m_177245_(BASE, TechBlocks.SINGING_GARDEN.get());
        // Грядка 5×5 из певчего дёрна вокруг камертона.
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                // The centre cell sits directly under the controller, so the bed has 24 turf
                // blocks.
                if (x == 0 && z == 0) continue;
                helper.m_177245_(BASE.m_7918_(x, 0, z), DecorBlocks.SINGING_TURF.get());
            }
        }
        // Lamps sit on three bed corners; with two Growth and one Calm, the majority rule should
        // settle on GROWTH, which gardenGrowsTunedCrystal asserts.
        if (lamps) {
            // Две лампы Роста и одна Покоя — к Росту идёт большинство.
            helper.m_177245_(BASE.m_7918_(-2, 1, -2), DecorBlocks.lamp(TunedKind.GROWTH));
            helper.m_177245_(BASE.m_7918_(2, 1, 2), DecorBlocks.lamp(TunedKind.GROWTH));
            helper.m_177245_(BASE.m_7918_(-2, 1, 2), DecorBlocks.lamp(TunedKind.CALM));
        }
        // Посадки: два певчих колокольчика и два ванильных растения.
        helper.m_177245_(BASE.m_7918_(1, 1, 0), DecorBlocks.SINGING_BELLFLOWER.get());
        helper.m_177245_(BASE.m_7918_(-1, 1, 0), DecorBlocks.SINGING_BELLFLOWER.get());
        helper.m_177245_(BASE.m_7918_(0, 1, 1), Blocks.f_50112_);
        helper.m_177245_(BASE.m_7918_(0, 1, -1), Blocks.f_50111_);
        // И кристальная трава.
        helper.m_177245_(BASE.m_7918_(1, 1, 1), DecorBlocks.CRYSTAL_GRASS.get());

        SingingGardenBlockEntity be = (SingingGardenBlockEntity) helper.m_177347_(BASE);
        // The tank is filled to capacity so the test can later prove essence was spent by finding
        // it below capacity.
        be.tank().fill(new FluidStack(ModFluids.ESSENCE.source.get(), be.tank().getCapacity()),
                IFluidHandler.FluidAction.EXECUTE);
        // Four crystals go into input slot 0; one finished cycle should leave exactly 3, as
        // checked later.
        be.items().setStackInSlot(0, new ItemStack(ModItems.ESSENCE_CRYSTAL.get(), 4));
        return be;
    }

    /**
     * Полный цикл сада: сборка, настройка по лампам, рост — и кристалл Роста
     * в выходной ячейке, с тратой сырья и эссенции.
     */
    @GameTest(m_177046_ = "empty11", m_177042_ = 400)
    public static void gardenGrowsTunedCrystal(GameTestHelper helper) {
        SingingGardenBlockEntity be = garden(helper, true);
        // Sixty ticks to form, read the lamps and count plantings before growth is timed.
        run(helper, BASE, 60);

        helper.m_246336_(be.formed(), "Клумба не собралась");
        helper.m_246336_(be.kind() == TunedKind.GROWTH,
                "Лампы Роста не задали настройку: " + (be.kind() == null ? "нет" : be.kind().title));
        // Five plantings were placed in garden(): two bellflowers, two vanilla plants and one
        // crystal grass.
        helper.m_246336_(be.flowers() >= 5, "Посадки не посчитаны: " + be.flowers());
        helper.m_246336_(be.variety() >= 3, "Виды не посчитаны: " + be.variety());
        helper.m_246336_(be.status() == SingingGardenMenu.Status.GROWING,
                "Сад не растит: " + be.status());

        // Runs for the garden's reported full cycle length plus 60 ticks of slack, so one crystal
        // should be finished by the end.
        run(helper, BASE, be.total() + 60);

        ItemStack out = be.items().getStackInSlot(1);
        // Output is slot 1 and must hold the tuned block item for GROWTH, matching the lamp
        // majority.
        helper.m_246336_(out.m_150930_(TechBlocks.tuned(TunedKind.GROWTH)),
                "Сад не вырастил кристалл Роста, в ячейке: " + out);
        helper.m_246336_(be.items().getStackInSlot(0).m_41613_() == 3, "Сырьё не потрачено");
        helper.m_246336_(be.tank().getFluidAmount() < be.tank().getCapacity(),
                "Эссенция не потрачена");
        helper.m_177412_();
    }

    /** Без ламп сад не выбирает настройку и ждёт. */
    @GameTest(m_177046_ = "empty11")
    public static void gardenNeedsLamp(GameTestHelper helper) {
        SingingGardenBlockEntity be = garden(helper, false);
        run(helper, BASE, 60);
        // With no lamps the kind stays null rather than falling back to a default.
        helper.m_246336_(be.kind() == null,
                "Сад выбрал настройку без ламп");
        helper.m_246336_(be.status() == SingingGardenMenu.Status.NO_LAMP,
                "Сад без ламп считает, что работает: " + be.status());
        helper.m_177412_();
    }

    /** Камертон с одним корпусом вместо клумбы не собирается в сад. */
    @GameTest(m_177046_ = "empty11")
    public static void gardenNeedsBed(GameTestHelper helper) {
        helper.m_177245_(BASE, TechBlocks.SINGING_GARDEN.get());
        // A single casing beside the controller is not a valid bed, so this checks that any
        // neighbouring block does not count as a structure.
        helper.m_177245_(BASE.m_7918_(1, 0, 0), ModBlocks.RESONANT_CASING.get());
        SingingGardenBlockEntity be = (SingingGardenBlockEntity) helper.m_177347_(BASE);
        run(helper, BASE, 60);
        helper.m_277053_(be.formed(), "Камертон без клумбы считает себя садом");
        helper.m_246336_(be.status() == SingingGardenMenu.Status.NO_STRUCTURE,
                "Сад без клумбы: " + be.status());
        helper.m_177412_();
    }
}
