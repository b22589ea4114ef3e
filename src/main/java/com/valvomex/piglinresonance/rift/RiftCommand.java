/*
 * Registers the /rift command tree and implements its handlers: opening and cancelling rifts,
 * defining, building and claiming the arena, moving players there, and showing the schedule and
 * season standings. Each handler fetches the server-wide RiftData on every call and passes heavier
 * work to RiftManager, RiftArena, BlockJob, RiftSchedule and RiftClaimBridge. A handler returns 1
 * on success, or 0 after sending an error to the source, and Brigadier reports that value as the
 * command result. Building the arena takes two commands: a preview prints the affected volume and
 * the exact confirm command, and only the confirm form starts the job.
 */
package com.valvomex.piglinresonance.rift;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.valvomex.piglinresonance.RiftConfig;
import com.valvomex.piglinresonance.build.BlockJob;
import com.valvomex.piglinresonance.chat.Announce;
import com.valvomex.piglinresonance.network.ModNetwork;
import com.valvomex.piglinresonance.network.RiftTopPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Holds only static members and is never instantiated.
 */
public final class RiftCommand {

    /**
     * Builds the whole tree in one register call. The branches that carry a requires check with
     * level 2 are open, cancel, every arena subcommand, schedule run and reset. join, plain
     * schedule, top and score have no check, so any source may run them, although join and score
     * still need a player.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("rift")
                .then(Commands.m_82127_("open")
                        .requires(src -> src.m_6761_(2))
                        .executes(ctx -> {
                            // Without a boss argument, open only lists what RiftBosses.available()
                            // returns. The same call feeds the tab suggestions for the boss
                            // argument, so the suggestions and this listing match.
                            List<String> pool = RiftBosses.available();
                            if (pool.isEmpty()) {
                                ctx.getSource().m_81352_(Component.m_237113_(
                                        "§cНи одного босса Разлома не найдено: проверь, стоят ли моды."));
                                return 0;
                            }
                            ctx.getSource().m_288197_(() ->
                                    Component.m_237113_("§6Доступны: §f" + String.join(", ", pool)), false);
                            return 1;
                        })
                        .then(Commands.m_82129_("boss", StringArgumentType.word())
                                .suggests((ctx, b) -> SharedSuggestionProvider
                                        .m_82970_(RiftBosses.available(), b))
                                .executes(ctx -> open(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "boss")))))
                .then(Commands.m_82127_("cancel")
                        .requires(src -> src.m_6761_(2))
                        .executes(ctx -> {
                            MinecraftServer server = ctx.getSource().m_81377_();
                            RiftData data = RiftData.get(server);
                            // Cancel fails only when no rift is active. It works in any phase of
                            // the rift.
                            if (data.active() == null) {
                                ctx.getSource().m_81352_(Component.m_237113_(
                                        "§cСейчас нет открытого Разлома."));
                                return 0;
                            }
                            // The active rift is passed along before clearActive runs, because
                            // data.active() no longer returns it afterwards. Only the rift record
                            // and whatever releaseForceLoad frees are dropped. A boss that has
                            // already spawned stays in the world.
                            RiftManager.releaseForceLoad(server, data, data.active());
                            data.clearActive();
                            ctx.getSource().m_288197_(() -> Component.m_237113_(
                                    "§7Разлом снят. Босс, если он уже заспавнен, остаётся в мире: убери его через /kill."), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("arena")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82127_("set")
                                .executes(ctx -> setArena(ctx.getSource())))
                        .then(Commands.m_82127_("show")
                                .executes(ctx -> showArena(ctx.getSource())))
                        .then(Commands.m_82127_("tp")
                                .executes(ctx -> tpArena(ctx.getSource())))
                        .then(Commands.m_82127_("build")
                                .executes(ctx -> buildPreview(ctx.getSource(), 24))
                                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(8, 64))
                                        .executes(ctx -> buildPreview(ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "radius")))
                                        .then(Commands.m_82127_("confirm")
                                                .executes(ctx -> buildStart(ctx.getSource(),
                                                        IntegerArgumentType.getInteger(ctx, "radius"))))))
                        .then(Commands.m_82127_("claim")
                                .executes(ctx -> claimArena(ctx.getSource())))
                        .then(Commands.m_82127_("stop")
                                .executes(ctx -> {
                                    // Stop fails only when no build job is running. Cancelling
                                    // keeps every block that was already placed.
                                    if (!BlockJob.busy()) {
                                        ctx.getSource().m_81352_(Component.m_237113_(
                                                "§cСтройка не идёт."));
                                        return 0;
                                    }
                                    BlockJob.cancel();
                                    ctx.getSource().m_288197_(() -> Component.m_237113_(
                                            "§7Стройка прервана. Что успело поставиться, то осталось."), true);
                                    return 1;
                                })))
                .then(Commands.m_82127_("join")
                        .executes(ctx -> join(ctx.getSource())))
                .then(Commands.m_82127_("schedule")
                        .executes(ctx -> schedule(ctx.getSource()))
                        .then(Commands.m_82127_("run")
                                .requires(src -> src.m_6761_(2))
                                .executes(ctx -> scheduleRun(ctx.getSource()))))
                .then(Commands.m_82127_("top")
                        .executes(ctx -> top(ctx.getSource()))
                        .then(Commands.m_82127_("chat")
                                .executes(ctx -> topChat(ctx.getSource()))))
                .then(Commands.m_82127_("score")
                        .executes(ctx -> score(ctx.getSource())))
                .then(Commands.m_82127_("reset")
                        .requires(src -> src.m_6761_(2))
                        .executes(ctx -> reset(ctx.getSource())))
        );
    }

    /**
     * Resolves the key, checks that the boss's mod is installed, then calls RiftManager.open and
     * turns its status code into a message. Code 1 means no arena is set, 2 means a rift is
     * already open, and 3 means the arena's dimension is unavailable. Any other code, 0 included,
     * counts as success, and this method then sends nothing.
     */
    private static int open(CommandSourceStack source, String key) {
        MinecraftServer server = source.m_81377_();
        RiftBoss boss = RiftBosses.byKey(key);
        if (boss == null) {
            source.m_81352_(Component.m_237113_("§cНеизвестный босс: " + key
                    + ". Доступны: " + String.join(", ", RiftBosses.available())));
            return 0;
        }
        // byKey can return a boss whose mod is absent, so a known key can still fail at this
        // check.
        if (!RiftBosses.exists(boss)) {
            source.m_81352_(Component.m_237113_("§cМод для " + boss.name()
                    + " не установлен на сервере."));
            return 0;
        }
        int result = RiftManager.open(server, boss);
        // The status codes are matched by number only, so they must stay in step with the values
        // RiftManager.open returns.
        switch (result) {
            case 1 -> {
                source.m_81352_(Component.m_237113_(
                        "§cАрена не задана. Встань на месте боя и выполни /rift arena set."));
                return 0;
            }
            case 2 -> {
                source.m_81352_(Component.m_237113_(
                        "§cРазлом уже открыт. Дождись конца или сними его через /rift cancel."));
                return 0;
            }
            case 3 -> {
                source.m_81352_(Component.m_237113_(
                        "§cИзмерение арены недоступно. Задай арену заново: /rift arena set."));
                return 0;
            }
            default -> {
            }
        }
        return 1;
    }

    /**
     * Saves the player's current block position and dimension as the arena centre. The radius is
     * always 24, the same as the build default, whatever radius was actually built.
     */
    private static int setArena(CommandSourceStack source) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(
                    "§cКоманду надо выполнять в игре, стоя на месте арены."));
            return 0;
        }
        // The position comes from the player, not the source, which is why a non-player source is
        // refused above.
        BlockPos pos = player.m_20183_();
        RiftData data = RiftData.get(source.m_81377_());
        data.setArena(new RiftData.Arena(player.m_9236_().m_46472_(), pos, 24));
        source.m_288197_(() -> Component.m_237113_("§6Арена Разломов: §f"
                + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_()
                + " §7(" + player.m_9236_().m_46472_().m_135782_() + ")"), true);
        source.m_288197_(() -> Component.m_237113_(
                "§7Приват на эти чанки: §f/rift arena claim"), false);
        return 1;
    }

    /**
     * Only reports what a build would do and changes nothing in the world. Radius is 24 when
     * omitted, and 8 to 64 when given, because the integer argument rejects values outside that
     * range.
     */
    private static int buildPreview(CommandSourceStack source, int radius) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(
                    "§cКоманду надо выполнять в игре, стоя в центре будущей арены."));
            return 0;
        }
        BlockPos c = player.m_20183_();
        // The floor is the block under the player's feet, so the arena is built around where the
        // player stands.
        int floorY = c.m_123342_() - 1;
        // Example: standing at y 64 with a wall height of 10 gives floorY 63 and topY 76. That is
        // 14 layers, the height + 4 quoted in the error. The build is refused if floorY is under
        // the level's first bound, or if topY reaches its second.
        int topY = floorY + RiftArena.height() + 3;
        if (floorY < player.m_9236_().m_141937_() || topY >= player.m_9236_().m_151558_()) {
            source.m_81352_(Component.m_237113_("§cНе хватает высоты: арене нужно "
                    + (RiftArena.height() + 4) + " блоков вверх от пола. Встань ниже."));
            return 0;
        }
        // The block count is computed from the radius alone and does not depend on the terrain.
        int blocks = RiftArena.count(radius);
        source.m_288197_(() -> Component.m_237113_("§6§lПостройка арены: предпросмотр"), false);
        source.m_288197_(() -> Component.m_237113_("§7Центр: §f"
                + c.m_123341_() + " " + c.m_123342_() + " " + c.m_123343_()
                + " §7(" + player.m_9236_().m_46472_().m_135782_() + ")"), false);
        // The diameter is radius * 2 + 3, so the default radius 24 reports 51.
        source.m_288197_(() -> Component.m_237113_("§7Диаметр: §f"
                + (radius * 2 + 3) + "§7, высота стен: §f" + RiftArena.height()), false);
        source.m_288197_(() -> Component.m_237113_("§7Затронуто блоков: §f"
                + blocks + " §7(с §f" + floorY + "§7 по §f" + topY + "§7)"), false);
        source.m_288197_(() -> Component.m_237113_("§c§lВесь рельеф в этом цилиндре будет снесён. Отмены нет."), false);
        // The exact confirm command is printed with the same radius, because confirm exists only
        // under an explicit radius argument.
        source.m_288197_(() -> Component.m_237113_(
                "§eЕсли согласны: §f/rift arena build " + radius + " confirm"), false);
        return 1;
    }

    /**
     * Builds at the player's position at the time of confirm, not where the preview ran. The
     * height check is therefore repeated here, since the player may have moved in between.
     */
    private static int buildStart(CommandSourceStack source, int radius) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_("§cКоманду надо выполнять в игре."));
            return 0;
        }
        // Only one BlockJob may run at a time, and the running one can be ended with /rift arena
        // stop.
        if (BlockJob.busy()) {
            source.m_81352_(Component.m_237113_(
                    "§cАрена уже строится. Дождись конца или /rift arena stop."));
            return 0;
        }
        RiftData data = RiftData.get(source.m_81377_());
        // Rebuilding is refused while a rift is active, in any phase.
        if (data.active() != null) {
            source.m_81352_(Component.m_237113_(
                    "§cСейчас идёт Разлом, не лучшее время перестраивать арену."));
            return 0;
        }
        BlockPos c = player.m_20183_();
        int floorY = c.m_123342_() - 1;
        int topY = floorY + RiftArena.height() + 3;
        if (floorY < player.m_9236_().m_141937_() || topY >= player.m_9236_().m_151558_()) {
            source.m_81352_(Component.m_237113_("§cНе хватает высоты. Встань ниже."));
            return 0;
        }
        // The cast relies on the command running on the server side. Finishing runs inside
        // RiftArena, so this method reports only the start, and the promised completion notice is
        // sent from elsewhere.
        RiftArena.start((ServerLevel) player.m_9236_(), c, radius, player);
        source.m_288197_(() -> Component.m_237113_("§6Строю арену радиуса "
                + radius + ". Займёт несколько секунд — сообщу, когда закончу."), true);
        return 1;
    }

    /**
     * Claims chunks around the stored arena using its saved dimension, centre and radius, and
     * echoes the bridge's report text. If the claim integration is absent it stops before calling
     * the bridge.
     */
    private static int claimArena(CommandSourceStack source) {
        RiftData data = RiftData.get(source.m_81377_());
        RiftData.Arena arena = data.arena();
        if (arena == null) {
            source.m_81352_(Component.m_237113_(
                    "§cАрена не задана. /rift arena set или /rift arena build"));
            return 0;
        }
        if (!RiftClaimBridge.available()) {
            source.m_81352_(Component.m_237113_(
                    "§cFTB Chunks или FTB Teams не установлены: приват поставить нечем."));
            return 0;
        }
        String report = RiftClaimBridge.claimArena(
                source.m_81377_(), arena.dimension(), arena.pos(), arena.radius());
        source.m_288197_(() -> Component.m_237113_("§6" + report), true);
        return 1;
    }

    /**
     * Only reads and prints the stored arena, so it needs no player.
     */
    private static int showArena(CommandSourceStack source) {
        RiftData data = RiftData.get(source.m_81377_());
        RiftData.Arena arena = data.arena();
        if (arena == null) {
            source.m_81352_(Component.m_237113_("§cАрена не задана. /rift arena set"));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("§6Арена: §f"
                + arena.pos().m_123341_() + " " + arena.pos().m_123342_() + " " + arena.pos().m_123343_()
                + " §7(" + arena.dimension().m_135782_() + ")"), false);
        return 1;
    }

    /**
     * Needs a player and a stored arena. The server may return no level for the saved dimension,
     * and that case is refused rather than teleporting.
     */
    private static int tpArena(CommandSourceStack source) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_("§cКоманду надо выполнять в игре."));
            return 0;
        }
        RiftData data = RiftData.get(source.m_81377_());
        RiftData.Arena arena = data.arena();
        if (arena == null) {
            source.m_81352_(Component.m_237113_("§cАрена не задана. /rift arena set"));
            return 0;
        }
        ServerLevel level = source.m_81377_().m_129880_(arena.dimension());
        if (level == null) {
            source.m_81352_(Component.m_237113_("§cИзмерение арены недоступно."));
            return 0;
        }
        teleport(player, level, arena.pos());
        return 1;
    }

    /**
     * Checks in this order: player source, the ALLOW_JOIN config flag, an active rift, the WARMUP
     * phase, then a loaded arena level. Only the first failure is reported.
     */
    private static int join(CommandSourceStack source) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_("§cКоманду надо выполнять в игре."));
            return 0;
        }
        if (!RiftConfig.ALLOW_JOIN.get()) {
            source.m_81352_(Component.m_237113_(
                    "§cТелепорт на Разлом выключен. Добирайся сам."));
            return 0;
        }
        RiftData data = RiftData.get(source.m_81377_());
        RiftData.ActiveRift rift = data.active();
        if (rift == null) {
            source.m_81352_(Component.m_237113_("§cСейчас нет открытого Разлома."));
            return 0;
        }
        // Once the rift has left WARMUP, join is refused for every player.
        if (rift.phase != RiftData.Phase.WARMUP) {
            source.m_81352_(Component.m_237113_(
                    "§cБой уже начался, телепорт закрыт. Успевай в следующий раз."));
            return 0;
        }
        RiftData.Arena arena = data.arena();
        // A missing arena is folded into a null level, so one check covers both cases. arena.pos()
        // below is reached only when arena is non-null.
        ServerLevel level = arena == null ? null
                : source.m_81377_().m_129880_(arena.dimension());
        if (level == null) {
            source.m_81352_(Component.m_237113_("§cАрена недоступна."));
            return 0;
        }
        teleport(player, level, arena.pos());
        // The message warns that only players who damage the boss are rewarded, so joining alone
        // earns nothing.
        player.m_213846_(Component.m_237113_(
                "§7Ты на арене. Награду получит тот, кто нанесёт боссу урон: постоять не хватит."));
        return 1;
    }

    /**
     * Prints one chat message per status line from RiftSchedule, framed by a rule line above and
     * below. It is open to every source.
     */
    private static int schedule(CommandSourceStack source) {
        MinecraftServer server = source.m_81377_();
        source.m_288197_(() -> Announce.rule(ChatFormatting.DARK_PURPLE), false);
        source.m_288197_(() -> Announce.header("РАСПИСАНИЕ РАЗЛОМОВ",
                ChatFormatting.LIGHT_PURPLE, null), false);
        for (String line : RiftSchedule.status(server)) {
            source.m_288197_(() -> Announce.line(line), false);
        }
        source.m_288197_(() -> Announce.rule(ChatFormatting.DARK_PURPLE), false);
        return 1;
    }

    private static int scheduleRun(CommandSourceStack source) {
        String outcome = RiftSchedule.runNow(source.m_81377_());
        // Success is recognised only by the returned text starting with the word "открыт". If
        // RiftSchedule.runNow words its outcome differently, this reports failure even when the
        // run succeeded.
        if (outcome.startsWith("открыт")) {
            source.m_288197_(() -> Component.m_237113_(
                    "§aРасписание отработало: §f" + outcome), true);
            return 1;
        }
        source.m_81352_(Component.m_237113_(
                "§cРасписание не сработало: §f" + outcome));
        return 0;
    }

    /**
     * A player source receives a packet with the leaderboard, and every other source falls back to
     * the chat listing. The leaderboard is used in the order it comes from data.leaderboard().
     */
    private static int top(CommandSourceStack source) {
        if (source.m_81373_() instanceof ServerPlayer player) {
            MinecraftServer server = source.m_81377_();
            RiftData data = RiftData.get(server);
            List<Map.Entry<UUID, RiftData.Score>> rows = data.leaderboard();
            List<RiftTopPacket.Row> top = new ArrayList<>();
            int myPlace = 0;
            int myPoints = 0;
            // The loop walks every row, not just the first 20, so the caller's own place is found
            // even outside the top list.
            for (int i = 0; i < rows.size(); i++) {
                Map.Entry<UUID, RiftData.Score> row = rows.get(i);
                // Example: with 25 rows, indices 0 to 19 go into the packet and the rest are
                // skipped. A row counts as online when the server's player lookup by its UUID
                // returns non-null.
                if (i < 20) {
                    top.add(new RiftTopPacket.Row(
                            row.getValue().name, row.getValue().points,
                            row.getValue().closed,
                            server.m_6846_().m_11259_(row.getKey()) != null));
                }
                // Places are 1-based. A player at index 22 gets place 23, and a player absent from
                // the leaderboard keeps place 0 and 0 points.
                if (row.getKey().equals(player.m_20148_())) {
                    myPlace = i + 1;
                    myPoints = row.getValue().points;
                }
            }
            ModNetwork.toPlayer(player, new RiftTopPacket(
                    data.season(), myPlace, myPoints, top));
            return 1;
        }
        return topChat(source);
    }

    private static int topChat(CommandSourceStack source) {
        MinecraftServer server = source.m_81377_();
        RiftData data = RiftData.get(server);
        List<Map.Entry<UUID, RiftData.Score>> rows = data.leaderboard();
        source.m_288197_(() -> Component.m_237113_(
                "§6§l═══ Разломы: сезон " + data.season() + " ═══"), false);
        // An empty season still prints its header and returns success.
        if (rows.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_(
                    "§7Сезон пуст. Ни один Разлом ещё не закрыт."), false);
            return 1;
        }
        // At most 10 rows are shown. With 13 rows the limit is 10, and the tail line reports the
        // other 3.
        int limit = Math.min(10, rows.size());
        for (int i = 0; i < limit; i++) {
            Map.Entry<UUID, RiftData.Score> row = rows.get(i);
            // Colours follow rank: first place gold, second and third yellow, and everyone else
            // grey.
            String mark = i == 0 ? "§6" : i < 3 ? "§e" : "§7";
            boolean online = server.m_6846_().m_11259_(row.getKey()) != null;
            // A green dot marks a player who is online now, and a dark grey dot one who is not.
            String dot = online ? "§a•" : "§8•";
            int place = i + 1;
            source.m_288197_(() -> Component.m_237113_(
                    mark + place + ". " + dot + " §f" + row.getValue().name
                            + " §8· §d" + row.getValue().points
                            + " §8(" + row.getValue().closed + ")"), false);
        }
        if (rows.size() > limit) {
            int rest = rows.size() - limit;
            source.m_288197_(() -> Component.m_237113_(
                    "§7…и ещё " + rest + " участников."), false);
        }
        return 1;
    }

    /**
     * Reads the calling player's points and closed count for the current season. It needs a player
     * source.
     */
    private static int score(CommandSourceStack source) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_("§cКоманду надо выполнять в игре."));
            return 0;
        }
        RiftData data = RiftData.get(source.m_81377_());
        RiftData.Score s = data.score(player.m_20148_());
        source.m_288197_(() -> Component.m_237113_("§6Разломы: §f"
                + s.points + "§6 очков, закрыто §f" + s.closed
                + "§6, сезон §f" + data.season()), false);
        return 1;
    }

    /**
     * Runs with no confirmation step. nextSeason advances the season and returns the new number,
     * which the broadcast banner then shows, and the scoreboard is reset before anything is
     * announced.
     */
    private static int reset(CommandSourceStack source) {
        MinecraftServer server = source.m_81377_();
        RiftData data = RiftData.get(server);
        int season = data.nextSeason();
        RiftManager.resetScoreboard(server);
        RiftManager.broadcast(server, Announce.rule(ChatFormatting.GOLD));
        RiftManager.broadcast(server, Announce.header(
                "СЕЗОН РАЗЛОМОВ " + season, ChatFormatting.GOLD, null));
        RiftManager.broadcast(server, Announce.line(
                "§7Счёт обнулён. Прошлый рейтинг остаётся в зале славы."));
        RiftManager.broadcast(server, Announce.rule(ChatFormatting.GOLD));
        return 1;
    }

    /**
     * Adding 0.5 to x and z puts the player in the middle of the block, and adding 1.0 to y puts
     * them standing on top of it. The two angle values are read from the player themselves.
     */
    private static void teleport(ServerPlayer player, ServerLevel level, BlockPos pos) {
        player.m_8999_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
    }

    private RiftCommand() {
    }
}
