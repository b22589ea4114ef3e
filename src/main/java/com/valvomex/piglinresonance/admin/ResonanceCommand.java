/*
 * Registers the /resonance command tree and implements its handlers. The handlers cover a public
 * hall-of-fame listing, a balance top handed to ShopCommands, and guarded branches that calibrate
 * a beacon controller, set attunement, report notes read, hand out crates and tokens, and run a
 * validation pass. Each handler takes the CommandSourceStack and returns an int that becomes the
 * command result. validate gathers messages into separate good and bad lists, then prints good
 * lines before bad ones and returns the bad count. The helpers item, entities and machineRecipes
 * only append to those lists, and hiddenResult feeds the craftable set.
 */
package com.valvomex.piglinresonance.admin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.RiftConfig;
import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.beacon.BeaconControllerBlockEntity;
import com.valvomex.piglinresonance.beacon.BeaconTier;
import com.valvomex.piglinresonance.lore.ResonatorNoteItem;
import com.valvomex.piglinresonance.machine.ResonanceRecipe;
import com.valvomex.piglinresonance.path.ClassService;
import com.valvomex.piglinresonance.path.PlayerClass;
import com.valvomex.piglinresonance.progress.CrateItem;
import com.valvomex.piglinresonance.progress.LegacyIds;
import com.valvomex.piglinresonance.registry.GearItems;
import com.valvomex.piglinresonance.registry.LifeItems;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.ModRecipes;
import com.valvomex.piglinresonance.registry.ProgressItems;
import com.valvomex.piglinresonance.registry.TechBlocks;
import com.valvomex.piglinresonance.registry.WorldItems;
import com.valvomex.piglinresonance.rift.RiftBosses;
import com.valvomex.piglinresonance.rift.RiftData;
import com.valvomex.piglinresonance.shop.ShopCommands;
import com.valvomex.piglinresonance.tech.TunedKind;
import com.valvomex.piglinresonance.world.ResonanceWorldData;
import com.valvomex.piglinresonance.world.Underside;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;

/** Админ-команды /resonance — маяк, настройка, жетоны, зал славы. */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class ResonanceCommand {

    /**
     * Forge calls this on the event bus when commands are registered; it only forwards the
     * dispatcher, so register can also be called directly with any dispatcher.
     */
    @SubscribeEvent
    public static void onRegister(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    @SuppressWarnings("unchecked")
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Every branch except hall and balance top carries the m_6761_(2) requirement on the
        // source. Integer arguments are bounded by their argument types, so tier arrives as 0..4,
        // level as 0..16 and era as 1..6 before any handler runs. The token kind word only gets
        // suggestions, so any other word still reaches token and is rejected there.
        dispatcher.register(
                Commands.m_82127_("resonance")
                        .then(Commands.m_82127_("hall")
                                .executes(ctx -> hall(ctx.getSource())))
                        .then(Commands.m_82127_("balance")
                                .then(Commands.m_82127_("top")
                                        .executes(ctx -> ShopCommands.top(ctx.getSource()))))
                        .then(Commands.m_82127_("validate")
                                .requires(s -> s.m_6761_(2))
                                .executes(ctx -> validate(ctx.getSource())))
                        .then(Commands.m_82127_("beacon")
                                .requires(s -> s.m_6761_(2))
                                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                        .then(Commands.m_82129_("tier", IntegerArgumentType.integer(0, 4))
                                                .executes(ctx -> beacon(ctx.getSource(),
                                                        BlockPosArgument.m_118242_(ctx, "pos"),
                                                        IntegerArgumentType.getInteger(ctx, "tier"))))))
                        .then(Commands.m_82127_("attune")
                                .requires(s -> s.m_6761_(2))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("level", IntegerArgumentType.integer(0, 16))
                                                .executes(ctx -> attune(ctx.getSource(),
                                                        EntityArgument.m_91474_(ctx, "player"),
                                                        IntegerArgumentType.getInteger(ctx, "level"))))))
                        .then(Commands.m_82127_("notes")
                                .requires(s -> s.m_6761_(2))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> notes(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player")))))
                        .then(Commands.m_82127_("crate")
                                .requires(s -> s.m_6761_(2))
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("era", IntegerArgumentType.integer(1, 6))
                                                .executes(ctx -> crate(ctx.getSource(),
                                                        EntityArgument.m_91474_(ctx, "target"),
                                                        IntegerArgumentType.getInteger(ctx, "era"))))))
                        .then(Commands.m_82127_("token")
                                .requires(s -> s.m_6761_(2))
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("kind", StringArgumentType.word())
                                                .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(
                                                        List.of("prestige", "mentor", "rift"), b))
                                                .executes(ctx -> token(ctx.getSource(),
                                                        EntityArgument.m_91474_(ctx, "target"),
                                                        StringArgumentType.getString(ctx, "kind")))))));
    }

    /** /resonance token <игрок> <prestige|mentor|rift> — выдать жетон. */
    private static int token(CommandSourceStack src, ServerPlayer target, String kind) {
        // ProgressItems.token answers null for a kind it does not know, e.g. the word "gold",
        // which ends the command with an error and result 0.
        Item item = ProgressItems.token(kind);
        if (item == null) {
            src.m_81352_(Component.m_237113_("Свидетельство бывает: prestige, mentor, rift"));
            return 0;
        }
        ItemStack st = new ItemStack(item);
        // The item goes to the target rather than the command source, so an admin can hand a token
        // to someone else.
        ItemHandlerHelper.giveItemToPlayer(target, st.m_41777_());
        target.m_213846_(Component.m_237110_("piglinresonance.token.given",
                st.m_41786_()).m_130940_(ChatFormatting.GOLD));
        // Result 1 marks one token given.
        return 1;
    }

    /** /resonance crate <player> <era> — выдать ящик ветки игрока. */
    private static int crate(CommandSourceStack src, ServerPlayer target, int era) {
        // Branch defaults to ENGINEER; only the condition below switches it.
        PlayerClass path = ClassService.get(target);
        var branch = CrateItem.Branch.ENGINEER;
        // && binds tighter than ||, so this reads MYSTIC or (SOLO and
        // target.m_217043_().m_188499_()). Any other path, including a null one, stays ENGINEER,
        // and a SOLO player can land on either branch from one call to the next.
        if (path == PlayerClass.MYSTIC
                || path == PlayerClass.SOLO
                        && target.m_217043_().m_188499_()) {
            branch = CrateItem.Branch.MYSTIC;
        }
        CrateItem crate = ProgressItems.crate(branch, era);
        // Null means ProgressItems has no crate for this branch and era, even though era already
        // passed the 1..6 bound.
        if (crate == null) {
            src.m_81352_(Component.m_237113_("Ящиков эры " + era + " нет"));
            return 0;
        }
        ItemStack st = new ItemStack(crate);
        ItemHandlerHelper.giveItemToPlayer(target, st.m_41777_());
        target.m_213846_(Component.m_237110_("piglinresonance.crate.given",
                st.m_41786_()).m_130940_(ChatFormatting.GOLD));
        return 1;
    }

    /**
     * Lists the stored victories in the order the world data returns them, showing at most the
     * first 10. Returns how many lines were shown, or 0 when the hall is empty.
     */
    private static int hall(CommandSourceStack src) {
        List<ResonanceWorldData.Victory> hall = ResonanceWorldData.get(src.m_81377_()).hall();
        if (hall.isEmpty()) {
            src.m_288197_(() -> Component.m_237113_("§7Диссонанс ещё никто не рассеял. Будь первым."), false);
            return 0;
        }
        // The pattern has no year, and SimpleDateFormat formats in the server's default time zone,
        // so times follow the server clock.
        SimpleDateFormat fmt = new SimpleDateFormat("dd.MM HH:mm");
        src.m_288197_(() -> Component.m_237113_("§6§lЗал славы: Диссонанс"), false);
        // With 14 victories stored, shown is 10; with 3 it is 3, and that number is also the
        // command result.
        int shown = Math.min(10, hall.size());
        for (int i = 0; i < shown; i++) {
            ResonanceWorldData.Victory v = hall.get(i);
            // Seconds become minutes:seconds with two-digit padding, e.g. 125 seconds gives 2 and
            // 05, shown as "2:05".
            String time = (v.seconds() / 60) + ":" + String.format("%02d", v.seconds() % 60);
            // The supplier lambda captures v and fmt; v is declared fresh in each pass, which
            // keeps it effectively final for the capture.
            src.m_288197_(() -> Component.m_237113_(
                    "§e" + fmt.format(new Date(v.time())) + " §d" + v.team()
                            + " §7за §f" + time + " §8(" + v.members() + ")"), false);
        }
        return shown;
    }

    /** /resonance beacon <pos> <0..4> — откалибровать маяк на заданный ярус. */
    private static int beacon(CommandSourceStack src, BlockPos pos, int tier) {
        ServerLevel level = src.m_81372_();
        // Only a BeaconControllerBlockEntity at pos is handled; any other block entity, or none at
        // all, falls through to the error and result 0.
        if (level.m_7702_(pos) instanceof BeaconControllerBlockEntity beacon) {
            // revalidate runs before the calibrated tier is set, and formedTier is read only after
            // both, so the message reports the formed tier as of this call.
            beacon.revalidate();
            beacon.adminSetCalibrated(tier);
            src.m_288197_(() -> Component.m_237113_("§aМаяк у " + pos.m_123344_()
                    + ": откалиброван ярус " + BeaconTier.roman(tier)
                    + " (собран: " + beacon.formedTier() + ")"), true);
            return 1;
        }
        src.m_81352_(Component.m_237113_("Здесь нет Сердцевины Маяка."));
        return 0;
    }

    /** /resonance attune <игрок> <уровень> */
    private static int attune(CommandSourceStack src, ServerPlayer player, int level) {
        // The level is read back after set instead of echoing the argument. The message and result
        // therefore show what Attunement reports, not the requested 0..16 value.
        Attunement.set(player, level);
        int now = Attunement.level(player);
        src.m_288197_(() -> Component.m_237113_("§a" + player.m_36316_().getName()
                + ": Настройка " + BeaconTier.roman(now)), true);
        return now;
    }

    /** /resonance notes <игрок> */
    private static int notes(CommandSourceStack src, ServerPlayer player) {
        // The count is printed against a fixed 24 in the text, and the raw count is returned as
        // the result.
        int have = ResonatorNoteItem.readCount(player);
        src.m_288197_(() -> Component.m_237113_("§7" + player.m_36316_().getName()
                + " прочитал записей: §f" + have + "/24"), false);
        return have;
    }

    /**
     * Проверяет конфиги, реестры и рецепты, выводит отчёт и возвращает
     * число найденных проблем.
     */
    private static int validate(CommandSourceStack src) {
        // Problems go into bad and informational lines into good. Nothing is printed until every
        // section has run, so the report's order does not depend on the order of the checks.
        MinecraftServer server = src.m_81377_();
        List<String> bad = new ArrayList<>();
        List<String> good = new ArrayList<>();

        // ── 1. реестры ────────────────────────────────────────────────────
        item(bad, RiftConfig.KEY_ITEM.get(), "Ключ Разлома (rifts: keyItem)");
        item(bad, RiftConfig.TOKEN_ITEM.get(), "Жетон Разлома (rifts: tokenItem)");
        // Core ids are the fixed prefix plus a 1-based index, e.g. with prefix p and a maximum of
        // 3 the ids p1, p2 and p3 are checked; a maximum below 1 checks none.
        for (int i = 1; i <= ResonanceConfig.MAX_ATTUNEMENT.get(); i++) {
            item(bad, LegacyIds.fixPrefix(RiftConfig.ULTIMINE_CORE_PREFIX.get()) + i,
                    "Ядро " + BeaconTier.roman(i));
        }
        for (BeaconTier tier : BeaconTier.values()) {
            for (String offer : tier.config().offerings.get()) {
                // Only the part before the first '*' is looked up, trimmed, e.g.
                // "minecraft:gold_ingot*4" checks "minecraft:gold_ingot".
                item(bad, offer.split("\\*")[0].trim(), "подношение яруса " + BeaconTier.roman(tier.number));
            }
        }
        entities(bad, ResonanceConfig.UNDERSIDE_MOBS.get(), "моб Изнанки");
        entities(bad, ResonanceConfig.DISSONANCE_ADDS.get(), "подмога Диссонанса");

        // ── 2. бой: боссы, Изнанка, арена ─────────────────────────────────
        List<String> available = RiftBosses.available();
        List<String> broken = RiftBosses.broken();
        // An empty pool is one problem; otherwise the pool size is reported as good. Broken bosses
        // are added as problems in either case.
        if (available.isEmpty()) bad.add("ни одного доступного босса Разломов");
        else good.add("боссов Разломов: " + available.size());
        for (String b : broken) bad.add("босс Разлома недоступен: " + b);
        // Каждому Отзвуку нужен босс в пуле, иначе его не добыть.
        for (String key : ModItems.echoes().keySet()) {
            if (RiftBosses.byKey(key) == null) {
                bad.add("Отзвук " + key + " без босса в пуле — его не добыть");
            }
        }

        if (Underside.level(server) == null) {
            bad.add("измерение Изнанки не загружено");
        } else good.add("Изнанка загружена");

        var arena = RiftData.get(server).arena();
        if (arena == null) bad.add("арена Разломов не задана (/rift arena set)");
        else good.add("арена: " + arena.pos().m_123344_());

        // ── 3. рецепты: результат из менеджера или из скрытого поля ──────
        var registryAccess = server.m_206579_();
        Set<Item> craftable = new HashSet<>();
        // Builds the set of items some recipe produces, walking each recipe from
        // server.m_129894_().m_44051_().
        for (Recipe<?> recipe : server.m_129894_().m_44051_()) {
            ItemStack result = recipe.m_8043_(registryAccess);
            // When the direct result is empty, the public result or output field is tried through
            // hiddenResult before giving up on the recipe.
            if (result.m_41619_()) result = hiddenResult(recipe);
            // Recipes whose result is still empty add nothing, so their output counts as
            // uncraftable below.
            if (!result.m_41619_()) craftable.add(result.m_41720_());
        }

        // ── 4. предметы мода, которым нужен рецепт ────────────────────────
        List<Supplier<? extends Item>> needRecipe = new ArrayList<>();
        // Every item registered through ModItems.ITEMS starts as needing a recipe; the exemptions
        // below are filtered out in the check loop.
        needRecipe.addAll(ModItems.ITEMS.getEntries());

        // Только добываются — рецепт им не нужен.
        Set<Item> dropsOnly = new HashSet<>();
        dropsOnly.add(ModItems.RIFT_SHARD.get());
        dropsOnly.add(ModItems.DISSONANCE_SHARD.get());
        dropsOnly.add(ModItems.TUNER_KEY.get());
        dropsOnly.add(ModItems.DISSONANT_NOTE.get());
        dropsOnly.add(ModItems.RESONATOR_NOTE.get());
        dropsOnly.add(WorldItems.RAW_RESONITE.get());
        dropsOnly.add(WorldItems.ECHOLITE_SHARD.get());
        dropsOnly.add(WorldItems.DISSONITE_CHUNK.get());
        ModItems.echoes().values()
                .forEach(r -> dropsOnly.add(r.get()));
        List.of(
                LifeItems.CHIME_MEMBRANE,
                LifeItems.RAY_FILM,
                LifeItems.ECHO_DUST,
                LifeItems.HUSH_ESSENCE,
                LifeItems.DETUNED_STRING,
                LifeItems.DISCORD_WAVE
        ).forEach(r -> dropsOnly.add(r.get()));
        LifeItems.EGGS.forEach(r -> dropsOnly.add(r.get()));
        dropsOnly.add(ProgressItems.SCHEMA_FRAGMENT.get());
        dropsOnly.add(ProgressItems.HEX_SIGIL.get());
        // Жетоны выдаются как награда.
        for (String kind : List.of("prestige", "mentor", "rift"))
            dropsOnly.add(ProgressItems.token(kind));
        // Ящики всех веток и эр.
        for (var branch : CrateItem.Branch.values()) {
            for (int era = 1; era <= 6; era++) {
                // Crates are added for every branch and eras 1..6, matching the range the crate
                // command accepts.
                dropsOnly.add(ProgressItems.crate(branch, era));
            }
        }
        // Настроенные блоки всех видов.
        for (var kind : TunedKind.values()) {
            dropsOnly.add(TechBlocks.tuned(kind));
        }

        // Природное: добывается в мире, не крафтится.
        Set<String> natural = Set.of(
                "rift_stone", "abyssal_rift_stone", "veined_rift_stone", "rift_soil",
                "rift_moss_block", "resonite_ore", "echolite_ore", "dissonite_ore",
                "echolite_cluster", "resonant_log", "resonant_leaves", "resonant_sapling",
                "rift_bloom", "echo_fern", "rift_altar", "cobbled_rift_stone", "echo_vines",
                "resonant_essence_bucket", "dissonant_ichor_bucket", "liquid_chime_bucket",
                "singing_bellflower", "echo_reed", "crystal_grass",
                "glimmer_cap", "glimmer_cap_block", "glimmer_stem");

        // missing counts every item without a recipe, but only the first 25 are listed.
        int missing = 0;
        for (var supplier : needRecipe) {
            Item item = supplier.get();
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            // Items with no registry id, drop-only items and natural ids are skipped before the
            // craftable check.
            if (id == null || dropsOnly.contains(item) || natural.contains(id.m_135815_())) continue;
            if (craftable.contains(item)) continue;
            if (++missing <= 25) bad.add("нет рецепта: " + id);
        }
        // With 30 missing, 25 lines are listed plus one line reporting 5 more, so these add 26 to
        // the problem count, not 30.
        if (missing > 25) bad.add("… и ещё без рецепта: " + (missing - 25));

        // ── 5. машинные рецепты и Ритуал ──────────────────────────────────
        machineRecipes(server, good, bad, ModRecipes.HARMONIZING.get(), "Гармонизатор");
        machineRecipes(server, good, bad, ModRecipes.ECHO_DISTILLING.get(), "Эхо-дистиллятор");
        machineRecipes(server, good, bad, ModRecipes.CONDENSING.get(), "Конденсатор");
        machineRecipes(server, good, bad, ModRecipes.EXTRACTING.get(), "Экстрактор эссенции");
        machineRecipes(server, good, bad, ModRecipes.CRYSTALLIZING.get(), "Кристаллизатор");
        machineRecipes(server, good, bad, ModRecipes.INFUSING.get(), "Инфузор эссенции");
        // Uses the craftable set from step 3, so the heart counts as creatable if any recipe in
        // the manager yields it.
        if (!craftable.contains(ModItems.RESONANCE_HEART.get())) {
            bad.add("Сердце Резонанса не создаётся — Ритуал недоступен");
        }

        // Informational only; this never adds a problem.
        good.add("колец Отзвуков: " + GearItems.rings().size()
                + ", деталей брони: " + GearItems.ARMOR.size());

        // ── 6. отчёт ──────────────────────────────────────────────────────
        src.m_288197_(() -> Component.m_237113_("§6§lПроверка RESONANCE 2.0")
                .m_130940_(ChatFormatting.GOLD), false);
        // Good lines print first, then bad ones, each bad line also going to the log as a warning.
        for (String g : good) {
            src.m_288197_(() -> Component.m_237113_("§a✔ " + g), false);
        }
        for (String b : bad) {
            src.m_288197_(() -> Component.m_237113_("§c✘ " + b), false);
            PiglinResonance.LOGGER.warn("[validate] {}", b);
        }
        // The result is the number of bad lines, which includes the "and more" summary line when
        // it is present.
        int problems = bad.size();
        src.m_288197_(() -> Component.m_237113_(problems == 0
                ? "§a§lВсё сходится." : "§eПроблем: " + problems), false);
        return problems;
    }

    /**
     * Результат рецепта, который не отдаётся напрямую: ищется в публичных
     * полях {@code result} и {@code output}.
     */
    private static ItemStack hiddenResult(Recipe<?> recipe) {
        // getField finds only public fields, inherited ones included. "result" is tried before
        // "output", and the first one holding an ItemStack wins.
        String[] names = {"result", "output"};
        for (String name : names) {
            try {
                Field field = recipe.getClass().getField(name);
                Object value = field.get(recipe);
                // A field holding something other than an ItemStack is passed over just like a
                // missing field.
                if (value instanceof ItemStack st) return st;
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // перебираем кандидатов, а не падаем
            }
        }
        // When neither name yields a stack, ItemStack.f_41583_ is returned, which the caller then
        // tests with m_41619_.
        return ItemStack.f_41583_;
    }

    /** Предмет обязан существовать и не быть air. {@code what} — описание для отчёта. */
    private static void item(List<String> bad, String raw, String what) {
        // The raw id goes through LegacyIds.fix before parsing, and the null check covers an id
        // that does not parse.
        ResourceLocation id = ResourceLocation.m_135820_(LegacyIds.fix(raw));
        Item item =
                id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        // Items.f_41852_ counts as missing alongside null. The report quotes the raw config text,
        // not the fixed id.
        if (item == null || item == Items.f_41852_) {
            bad.add("нет предмета «" + raw + "» — " + what);
        }
    }

    /** Записи списка — id существа с необязательным хвостом после «*». */
    private static void entities(List<String> bad, List<? extends String> list, String what) {
        for (String raw : list) {
            // Same '*' handling as offerings: only the trimmed part before the first '*' is
            // checked against the entity registry.
            ResourceLocation id = ResourceLocation.m_135820_(raw.split("\\*")[0].trim());
            if (id == null || !ForgeRegistries.ENTITY_TYPES.containsKey(id)) {
                bad.add("нет существа «" + raw + "» — " + what);
            }
        }
    }

    private static void machineRecipes(MinecraftServer server, List<String> good, List<String> bad,
                                       RecipeType<ResonanceRecipe> type, String name) {
        // Counts the recipes of this type in the server's recipe manager; zero is a problem,
        // anything else is reported with its count.
        int n = server.m_129894_().m_44013_(type).size();
        if (n == 0) bad.add(name + ": нет ни одного рецепта");
        else good.add(name + ": рецептов " + n);
    }

    /**
     * All members are static, so the class is never instantiated.
     */
    private ResonanceCommand() {}
}
