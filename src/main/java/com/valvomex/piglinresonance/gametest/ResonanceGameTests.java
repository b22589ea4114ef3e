/*
 * Game tests that check the mod against a live server. They cover whether the Underside dimension
 * generates mod blocks, whether two placed features stand on a solid floor, and whether loot
 * tables, translations, recipes and Patchouli multiblocks are loaded. They also check the note
 * counter, the mod's commands, beacon multiblock forming, path-change rules, and a solar resonator
 * storing energy. Tests that need a player share mockPlayer, and the two feature tests share
 * floor. Each test builds its own setup in its template and ends with exactly one success or
 * failure call.
 */
package com.valvomex.piglinresonance.gametest;

import com.google.gson.JsonObject;
import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.registry.ModFeatures;
import com.valvomex.piglinresonance.registry.WorldBlocks;
import com.valvomex.piglinresonance.world.Underside;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.storage.loot.LootDataId;
import net.minecraft.world.level.storage.loot.LootDataType;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

import vazkii.patchouli.api.PatchouliAPI;

/** Игровые тесты: разворачивание измерения, таблицы добычи и мировых блоков. */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class ResonanceGameTests {

    /** Разворачивание измерения: берём его реальные биомы и проверяем вживую. */
    @GameTest(m_177046_ = "empty3", m_177042_ = 200)
    public static void undersideGenerates(GameTestHelper helper) {
        // The dimension is looked up on the server, not in the test level, so its real generator
        // and biomes are what get sampled.
        var server = helper.m_177100_().m_7654_();
        ServerLevel underside = server.m_129880_(Underside.LEVEL);
        if (underside == null) {
            helper.m_177284_("Изнанка не загрузилась как измерение");
            return;
        }
        // Eight chunk coordinates spread out in every direction, so one empty area cannot sink the
        // test. With x and z stepping 0, 3, 6, 9, 12 and 15, each chunk gives 6×6 = 36 columns, or
        // 288 columns in all.
        int[][] chunks = {{0,0},{40,0},{0,40},{-60,-60},{120,-30},{-150,90},{220,220},{-260,30}};
        int ours = 0, columns = 0, empty = 0;
        Map<String,Integer> biomes = new TreeMap<>(), blocks = new TreeMap<>();
        for (int[] c : chunks) {
            // Fetching the chunk here makes it generate if it does not exist yet, which is why the
            // test is given a longer time budget.
            var chunk = underside.m_6325_(c[0], c[1]);
            for (int x = 0; x < 16; x += 3) for (int z = 0; z < 16; z += 3) {
                columns++;
                int top = chunk.m_5885_(Heightmap.Types.WORLD_SURFACE, x, z);
                // A surface height at or below the world's minimum build height means the column
                // has no blocks at all. It is counted as an empty column, and no blocks or biome
                // are sampled from it.
                if (top <= underside.m_141937_()) { empty++; continue; }
                var pos = new net.minecraft.core.BlockPos(
                        chunk.m_7697_().m_151382_(x), top, chunk.m_7697_().m_151391_(z));
                // The scan walks down at most 40 blocks from the surface and never reaches the
                // minimum build height. For top = 70 with a much lower floor, y runs from 70 down
                // to 31.
                for (int y = top; y > Math.max(underside.m_141937_(), top - 40); y--) {
                    var block = chunk.m_8055_(pos.m_175288_(y)).m_60734_();
                    var k = ForgeRegistries.BLOCKS.getKey(block);
                    // Only blocks in the piglinresonance namespace are counted. Vanilla filler in
                    // the column adds nothing to the total or to the per-block tally.
                    if (k != null && k.m_135827_().equals("piglinresonance")) {
                        ours++;
                        blocks.merge(k.m_135815_(), 1, Integer::sum);
                    }
                }
                // The biome is taken at the surface position of each non-empty column, and the
                // tally is keyed by the biome's path. A biome holder without a key is skipped.
                underside.m_204166_(pos).m_203543_().map(ResourceKey::m_135782_)
                        .ifPresent(k -> biomes.merge(k.m_135815_(), 1, Integer::sum));
            }
        }
        // The three log lines give the numbers needed to judge a failure: the column counts, and
        // the sorted biome and block tallies.
        PiglinResonance.LOGGER.info("[тест] Изнанка: колонн {}, пустых {}, своих блоков {}", columns, empty, ours);
        PiglinResonance.LOGGER.info("[тест] Изнанка: биомы {}", biomes);
        PiglinResonance.LOGGER.info("[тест] Изнанка: блоки {}", blocks);
        // At least one mod block must turn up across all 288 sampled columns. The next check then
        // fails only if every single column was empty.
        if (ours == 0) { helper.m_177284_("В Изнанке не нашлось ни одного блока мода"); return; }
        // пустые колонны допустимы — это бездны; но один сплошняк пустоты и есть ошибка
        if (empty == columns) { helper.m_177284_("Изнанка пустая: ни одного острова в " + chunks.length + " чанках"); return; }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty11")
    public static void resonatorRuinPlaces(GameTestHelper helper) {
        // An 11×11 floor is laid at relative y=1, so the feature's origin at y=2 stands directly
        // on solid ground at the template's centre.
        floor(helper, 11, WorldBlocks.RIFT_STONE.get());
        var origin = new net.minecraft.core.BlockPos(5, 2, 5);
        var level = helper.m_177100_();
        // The feature is placed directly with a fixed seed of 7, so the layout and chest position
        // are the same on every run. Placement gets the absolute position of the origin.
        boolean placed = ModFeatures.RESONATOR_RUIN.get().m_142674_(new FeaturePlaceContext<>(
                java.util.Optional.empty(), level, level.m_7726_().m_8481_(),
                RandomSource.m_216335_(7L), helper.m_177449_(origin),
                NoneFeatureConfiguration.f_67816_));
        if (!placed) { helper.m_177284_("Руины не встали на сплошной пол"); return; }
        // Only the 3×3 ring around the origin at the origin's height is searched for a chest. The
        // first chest found decides the whole test, and the return after it means no other chest
        // is examined.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            var p = origin.m_7918_(dx, 0, dz);
            if (!helper.m_177232_(p).m_60713_(net.minecraft.world.level.block.Blocks.f_50087_)) continue;
            // The chest counts as filled only if its block entity is a randomizable container that
            // does not report itself empty. This relies on the feature's loot having been put into
            // it.
            var be = level.m_7702_(helper.m_177449_(p));
            if (be instanceof net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity chest
                    && !chest.m_7983_()) helper.m_177412_();
            else helper.m_177289_("Сундук руин пуст — таблица добычи не загрузилась?", p);
            return;
        }
        // Reached only when no position in the 3×3 ring holds a chest.
        helper.m_177284_("В руинах нет сундука");
    }

    @GameTest(m_177046_ = "empty13")
    public static void riftShrinePlaces(GameTestHelper helper) {
        // Same setup as the ruin test, scaled to a 13×13 template, with the origin at its centre
        // (6,2,6) and seed 11.
        floor(helper, 13, WorldBlocks.RIFT_STONE.get());
        var origin = new net.minecraft.core.BlockPos(6, 2, 6);
        var level = helper.m_177100_();
        boolean placed = ModFeatures.RIFT_SHRINE.get().m_142674_(new FeaturePlaceContext<>(
                java.util.Optional.empty(), level, level.m_7726_().m_8481_(),
                RandomSource.m_216335_(11L), helper.m_177449_(origin),
                NoneFeatureConfiguration.f_67816_));
        if (!placed) { helper.m_177284_("Святилище не встало на сплошной пол"); return; }
        // The altar is expected exactly at the origin. The assertion fails the test if another
        // block is there.
        helper.m_177208_(WorldBlocks.RIFT_ALTAR.get(), origin);
        helper.m_177412_();
    }

    /**
     * Fills a size×size square at relative y=1 with the given block, using template-relative
     * coordinates.
     */
    private static void floor(GameTestHelper h, int size, Block block) {
        for (int x = 0; x < size; x++)
            for (int z = 0; z < size; z++)
                h.m_177107_(x, 1, z, block);
    }

    /** Добыча: у каждого блока мода есть рабочая таблица лута. */
    @GameTest(m_177046_ = "empty3")
    public static void blockLootTablesLoad(GameTestHelper helper) {
        var server = helper.m_177100_().m_7654_();
        java.util.List<String> missing = new java.util.ArrayList<>();
        // Every registered block in the mod's namespace is checked except the rift altar, which is
        // skipped on purpose by identity comparison.
        for (var e : ForgeRegistries.BLOCKS.getEntries()) {
            var id = e.getKey().m_135782_();
            if (!id.m_135827_().equals("piglinresonance")) continue;
            if (e.getValue() == WorldBlocks.RIFT_ALTAR.get()) continue;
            // Each lookup uses the loot table location that the block itself reports, so a block
            // whose location points at a missing table is caught.
            LootTable table = server.m_278653_().m_278667_(
                    new LootDataId<>(LootDataType.f_278413_, e.getValue().m_60589_()));
            if (table == null) missing.add(id.m_135815_());
        }
        // таблица сундука руин — отдельная, для структуры
        LootTable ruin = server.m_278653_().m_278667_(
                new LootDataId<>(LootDataType.f_278413_, PiglinResonance.id("chests/resonator_ruin")));
        if (ruin == null) missing.add("chests/resonator_ruin");
        // All missing tables are collected first, so a single failure message lists every one of
        // them.
        if (!missing.isEmpty()) { helper.m_177284_("Нет таблиц добычи: " + missing); return; }
        helper.m_177412_();
    }

    /** Язык: у каждого блока, предмета и сущности мода есть русское и английское имя. */
    @GameTest(m_177046_ = "empty3")
    public static void everythingHasRussianName(GameTestHelper helper) {
        // Both language files are read straight from the classpath. A null from either read fails
        // the test before any key is checked.
        JsonObject ru = lang("ru_ru"), en = lang("en_us");
        if (ru == null || en == null) { helper.m_177284_("Языковые файлы не найдены в ресурсах"); return; }
        List<String> missing = new ArrayList<>();
        for (var e : ForgeRegistries.BLOCKS.getEntries())
            if (e.getKey().m_135782_().m_135827_().equals("piglinresonance")) {
                // Block, item and entity keys come from each object's own description id. They
                // must be present in both the Russian and English files.
                String k = e.getValue().m_7705_();
                if (!ru.has(k) || !en.has(k)) missing.add(k);
            }
        for (var e : ForgeRegistries.ITEMS.getEntries())
            if (e.getKey().m_135782_().m_135827_().equals("piglinresonance")) {
                String k = e.getValue().m_5524_();
                if (!ru.has(k) || !en.has(k)) missing.add(k);
            }
        for (var e : ForgeRegistries.ENTITY_TYPES.getEntries())
            if (e.getKey().m_135782_().m_135827_().equals("piglinresonance")) {
                String k = e.getValue().m_20675_();
                if (!ru.has(k) || !en.has(k)) missing.add(k);
            }
        // биомы живут в реестре, а не в коде — берём их и проверяем название
        var biomes = helper.m_177100_().m_9598_()
                .m_175515_(Registries.f_256952_);
        for (var key : biomes.m_214010_()) {
            if (!key.m_135782_().m_135827_().equals("piglinresonance")) continue;
            // Biome keys are built as biome.namespace.path, for example
            // biome.piglinresonance.<path>. Only the Russian file is checked for them.
            String k = "biome." + key.m_135782_().m_135827_() + "." + key.m_135782_().m_135815_();
            if (!ru.has(k)) missing.add(k);
        }
        if (!missing.isEmpty()) { helper.m_177284_("Нет перевода: " + missing); return; }
        helper.m_177412_();
    }

    /** Язык читается напрямую — не нужны классы в окружении теста. */
    private static JsonObject lang(String locale) {
        // The leading slash makes the path absolute on the classpath, not relative to this class's
        // package.
        String path = "/assets/piglinresonance/lang/" + locale + ".json";
        try (InputStream in = ResonanceGameTests.class.getResourceAsStream(path)) {
            // Returns null both for a missing resource and for a read or parse error, after
            // logging the error. Callers cannot tell the two cases apart.
            if (in == null) return null;
            return com.google.gson.JsonParser
                    .parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (Exception e) {
            PiglinResonance.LOGGER.error("[тест] не читается {}", path, e);
            return null;
        }
    }

    /** Рецепты: загрузились все JSON из data/. */
    @GameTest(m_177046_ = "empty3")
    public static void ownRecipesLoad(GameTestHelper helper) {
        // Counts the recipe ids known to the server's recipe manager that are in the mod's
        // namespace.
        long own = helper.m_177100_().m_7654_().m_129894_().m_44073_()
                .filter(id -> id.m_135827_().equals("piglinresonance")).count();
        // Fewer than 54 own recipes fails the test; for example, 53 loaded fails and 54 passes.
        if (own < 54) {
            helper.m_177284_("Загружено своих рецептов: " + own + " — часть JSON не прочиталась");
            return;
        }
        helper.m_177412_();
    }

    /** Повторное чтение той же записи не наращивает общий счётчик. */
    @GameTest(m_177046_ = "empty3")
    public static void notesCountOnce(GameTestHelper helper) {
        ServerPlayer player = mockPlayer(helper);
        // markRead returns the running total of distinct notes read. The expected sequence is 1
        // for note 5, still 1 when note 5 is read again, then 2 for note 24, and readCount must
        // agree at 2.
        int first = com.valvomex.piglinresonance.lore.ResonatorNoteItem.markRead(player, 5);
        int again = com.valvomex.piglinresonance.lore.ResonatorNoteItem.markRead(player, 5); // то же место
        int other = com.valvomex.piglinresonance.lore.ResonatorNoteItem.markRead(player, 24);
        if (first != 1 || again != 1 || other != 2
                || com.valvomex.piglinresonance.lore.ResonatorNoteItem.readCount(player) != 2) {
            helper.m_177284_("Счёт записей: " + first + ", " + again + ", " + other);
            return;
        }
        helper.m_177412_();
    }

    /** Команды мода выполняются без падений. */
    @GameTest(m_177046_ = "empty3")
    public static void validateCommandRuns(GameTestHelper helper) {
        var server = helper.m_177100_().m_7654_();
        // Both commands run through the server's command source. The test reports success right
        // after them, so it only fails if an exception escapes the calls.
        server.m_129892_().m_230957_(
                server.m_129893_().m_81324_(), "resonance validate");
        server.m_129892_().m_230957_(
                server.m_129893_().m_81324_(), "resonance hall");
        helper.m_177412_();
    }

    /** Мультиблоки и книга: зарегистрировались. */
    @GameTest(m_177046_ = "empty3")
    public static void multiblocksAndBookRegistered(GameTestHelper helper) {
        // The multiblocks for tiers 1 to 4 must each be findable in Patchouli under the id
        // beacon_tier_N. The first missing tier fails the test.
        for (int t = 1; t <= 4; t++) {
            if (PatchouliAPI.get().getMultiblock(PiglinResonance.id("beacon_tier_" + t)) == null) {
                helper.m_177284_("Мультиблок яруса " + t + " не зарегистрирован в Patchouli");
                return;
            }
        }
        // The diary is only checked for being a non-empty item stack.
        if (com.valvomex.piglinresonance.content.Welcome.diary().m_41619_()) {
            helper.m_177284_("Дневник Наладчика не собирается в предмет");
            return;
        }
        helper.m_177412_();
    }

    /** Собранная структура своего яруса определяется сервером и не путается с соседним. */
    @GameTest(m_177046_ = "empty11")
    public static void beaconTier1Forms(GameTestHelper helper) { beaconForms(helper, 1); }

    @GameTest(m_177046_ = "empty11")
    public static void beaconTier2Forms(GameTestHelper helper) { beaconForms(helper, 2); }

    @GameTest(m_177046_ = "empty11")
    public static void beaconTier3Forms(GameTestHelper helper) { beaconForms(helper, 3); }

    @GameTest(m_177046_ = "empty11")
    public static void beaconTier4Forms(GameTestHelper helper) { beaconForms(helper, 4); }

    /**
     * Цикл мультиблока по строкам Patchouli: ставим блок-за-блоком, сервер
     * обязан узнать ярус; затем убираем один блок — сервер обязан расформировать.
     */
    private static void beaconForms(GameTestHelper helper, int tier) {
        // The controller sits at relative (5,1,5). Each layer covers x and z from -r to r, so r =
        // 2 means a 5×5 layer centred on the controller.
        var controller = new net.minecraft.core.BlockPos(5, 1, 5);
        int r = com.valvomex.piglinresonance.beacon.BeaconMultiblocks.radius(tier);
        for (int y = 0; y < com.valvomex.piglinresonance.beacon.BeaconMultiblocks.height(tier); y++)
            for (int x = -r; x <= r; x++)
                for (int z = -r; z <= r; z++) {
                    var block = com.valvomex.piglinresonance.beacon.BeaconMultiblocks
                            .blockFor(com.valvomex.piglinresonance.beacon.BeaconMultiblocks
                                    .at(tier, x, y, z));
                    // A null block from the pattern means the position is left as it is, so
                    // unmatched cells are neither placed nor cleared.
                    if (block != null)
                        helper.m_177245_(controller.m_7918_(x, y, z), block);
                }
        var abs = helper.m_177449_(controller);
        // The tier check needs the absolute controller position. It must return exactly the tier
        // that was built, not a lower or higher one.
        int formed = com.valvomex.piglinresonance.beacon.BeaconMultiblocks
                .formedTier(helper.m_177100_(), abs);
        if (formed != tier) {
            helper.m_177289_("Ярус " + tier + " собран по правилам, а проверка видит " + formed,
                    controller);
            return;
        }
        // структура не должна требовать лишнего: что не по правилам — «недостающие»
        // и среди них появиться не должно
        var missing = com.valvomex.piglinresonance.beacon.BeaconMultiblocks
                .missing(helper.m_177100_(), abs, tier);
        if (!missing.isEmpty()) {
            helper.m_177289_("Ярус " + tier + ": лишние «недостающие» блоки " + missing.size(),
                    controller);
            return;
        }
        // уберём блок колонны — структура обязана развалиться
        helper.m_177245_(controller.m_7918_(2, 1, 2), Blocks.f_50016_);
        if (com.valvomex.piglinresonance.beacon.BeaconMultiblocks
                .formedTier(helper.m_177100_(), abs) >= tier) {
            helper.m_177289_("Ярус " + tier + " держится без колонны", controller);
            return;
        }
        helper.m_177412_();
    }

    /** Путь: первый выбор и смена в первые сутки свободны, перк снимается со сменой пути. */
    @GameTest(m_177046_ = "empty3")
    public static void classChangeRules(GameTestHelper helper) {
        ServerPlayer player = mockPlayer(helper);
        // The steps depend on each other in this order. A fresh player has no path, the first
        // choice sets ENGINEER, and a second choice within the free period sets MYSTIC with zero
        // cooldown left.
        if (com.valvomex.piglinresonance.path.ClassService.get(player)
                != com.valvomex.piglinresonance.path.PlayerClass.NONE) {
            helper.m_177284_("Новый игрок уже с путём: "
                    + com.valvomex.piglinresonance.path.ClassService.get(player));
            return;
        }
        if (!com.valvomex.piglinresonance.path.ClassService.choose(
                player, com.valvomex.piglinresonance.path.PlayerClass.ENGINEER)
                || com.valvomex.piglinresonance.path.ClassService.get(player)
                != com.valvomex.piglinresonance.path.PlayerClass.ENGINEER) {
            helper.m_177284_("Первый выбор пути не сработал");
            return;
        }
        if (!com.valvomex.piglinresonance.path.ClassService.choose(
                player, com.valvomex.piglinresonance.path.PlayerClass.MYSTIC)
                || com.valvomex.piglinresonance.path.ClassService.cooldownSecondsLeft(player)
                != 0) {
            helper.m_177284_("Свободная смена в первые сутки не сработала");
            return;
        }
        // вернём путь принудительно и сядем на зенит
        com.valvomex.piglinresonance.path.ClassService.force(player,
                com.valvomex.piglinresonance.path.PlayerClass.ENGINEER);
        com.valvomex.piglinresonance.attune.Attunement.set(player, 8);
        var reach = player.m_21051_(net.minecraftforge.common.ForgeMod.BLOCK_REACH.get());
        // base is the attribute's base value and the compared value is the total with modifiers. A
        // bonus shows up only as total greater than base.
        double base = reach == null ? 0 : reach.m_22115_();
        if (reach == null || reach.m_22135_() <= base) {
            helper.m_177284_("Инженер VIII без бонуса к дальности: "
                    + (reach == null ? "нет атрибута" : reach.m_22135_()));
            return;
        }
        // смена каноничного пути атрибут снимает
        com.valvomex.piglinresonance.path.ClassService.force(player,
                com.valvomex.piglinresonance.path.PlayerClass.SOLO);
        // After switching to SOLO, the total reach may exceed the base only by floating-point
        // noise of 1e-6.
        if (reach.m_22135_() > base + 1e-6) {
            helper.m_177284_("Одиночка сохранил перк инженера: " + reach.m_22135_());
            return;
        }
        helper.m_177412_();
    }

    private static ServerPlayer mockPlayer(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // Each call makes a new player with a random UUID, so tests never share saved path or note
        // state.
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level,
                new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "resonance-test"));
        // The packet listener is created for its side effect of attaching a connection to the
        // player. Its reference is not kept.
        new net.minecraft.server.network.ServerGamePacketListenerImpl(level.m_7654_(),
                new net.minecraft.network.Connection(
                        net.minecraft.network.protocol.PacketFlow.SERVERBOUND), player);
        // The relative position (1.5, 1, 1.5) is converted to absolute coordinates before the
        // player is placed there.
        player.m_20219_(helper.m_177227_(new net.minecraft.world.phys.Vec3(1.5, 1, 1.5)));
        return player;
    }

    /**
     * Солнечный копит энергию днём под открытым небом. Время не ждём,
     * а ставим сами.
     */
    @GameTest(m_177046_ = "empty3", m_177042_ = 100)
    public static void solarProducesUnderSky(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // The resonator goes on the highest motion-blocking position above relative (1,1,1), so
        // nothing above it blocks the sky.
        net.minecraft.core.BlockPos top = level.m_5452_(
                net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING,
                helper.m_177449_(new net.minecraft.core.BlockPos(1, 1, 1)));
        level.m_7731_(top, com.valvomex.piglinresonance.registry.EnergyBlocks.SOLARS.get(0)
                .get().m_49966_(), 3);
        // The current day time is saved before the clock is set to 6000, and it is put back inside
        // the check.
        long day = level.m_46468_();
        level.m_8615_(6000L); // полдень
        helper.m_177361_(() -> {
            var be = level.m_7702_(top);
            // Stored energy is read through the ENERGY capability. It counts as 0 when there is no
            // block entity or the capability is absent.
            int stored = be == null ? 0 : be.getCapability(
                    net.minecraftforge.common.capabilities.ForgeCapabilities.ENERGY)
                    .map(net.minecraftforge.energy.IEnergyStorage::getEnergyStored).orElse(0);
            // The failure message includes sky visibility above the block and whether it is day,
            // so a failure can be traced to one cause or the other.
            if (!(be instanceof com.valvomex.piglinresonance.energy.SolarResonatorBlockEntity)
                    || stored <= 0) helper.m_177284_("Солнечный резонатор не копит энергию (небо: "
                    + level.m_45527_(top.m_7494_()) + ", день: " + level.m_46461_() + ")");
            level.m_8615_(day);
            // The resonator is removed after the check so the placed block does not stay in the
            // level.
            level.m_7471_(top, false);
        });
    }
}
