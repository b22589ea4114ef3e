/*
 * Registers the /buildspawn command tree and routes it to a preview, a confirmed build, a stop and
 * a progress query. Preview and build both take the issuing player's position as the centre, run
 * the same height check and construct a SpawnBuilder. Preview only counts what its generate method
 * yields, while build hands that method to BlockJob.start together with a completion callback.
 * Building state lives in BlockJob, which stop and progress query and which build checks before
 * starting. The callback sets the world spawn, claims the area and messages the requester,
 * depending on RiftConfig.
 */
package com.valvomex.piglinresonance.build;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.RiftConfig;
import com.valvomex.piglinresonance.rift.RiftClaimBridge;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /buildspawn} — постройка спавна. Без подтверждения — только предпросмотр,
 * строительство только после {@code /buildspawn <радиус> confirm}. Вся стройка идёт через
 * {@link BlockJob}.
 */
public final class SpawnCommand {

    /**
     * The whole tree is gated on the source passing a level-2 permission check. A bare /buildspawn
     * previews radius 32. The radius argument is bounded to 12..64 by its integer type, so
     * out-of-range values are rejected before preview or build run. Confirm exists only beneath a
     * radius, so a build always has an explicit radius.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("buildspawn")
                .requires(src -> src.m_6761_(2))
                .executes(ctx -> preview(ctx.getSource(), 32))
                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(12, 64))
                        .executes(ctx -> preview(ctx.getSource(),
                                IntegerArgumentType.getInteger(ctx, "radius")))
                        .then(Commands.m_82127_("confirm")
                                .executes(ctx -> build(ctx.getSource(),
                                        IntegerArgumentType.getInteger(ctx, "radius")))))
                .then(Commands.m_82127_("stop").executes(ctx -> {
                    // Returns 0 so the command reports failure when there is nothing to cancel.
                    if (!BlockJob.busy()) {
                        ctx.getSource().m_81352_(Component.m_237113_("§cСтройка не идёт."));
                        return 0;
                    }
                    BlockJob.cancel();
                    ctx.getSource().m_288197_(() -> Component.m_237113_(
                            "§7Стройка прервана. Что успело поставиться, то осталось."), true);
                    return 1;
                }))
                .then(Commands.m_82127_("progress").executes(ctx -> {
                    // Unlike stop, an idle job is not an error here, and the query still returns
                    // 1.
                    if (!BlockJob.busy()) {
                        ctx.getSource().m_288197_(
                                () -> Component.m_237113_("§7Стройка не идёт."), false);
                        return 1;
                    }
                    ctx.getSource().m_288197_(() -> Component.m_237113_(
                            "§6Готово на §f" + BlockJob.progressPercent() + "%"), false);
                    return 1;
                })));
    }

    /**
     * Shows what a build at this radius would do without starting a job. The player must be the
     * source because their block position is the centre.
     */
    private static int preview(CommandSourceStack source, int radius) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(
                    "§cКоманду надо выполнять в игре, стоя в центре будущей площади."));
            return 0;
        }
        ServerLevel level = (ServerLevel) player.m_9236_();
        var c = player.m_20183_();
        // floorY is the block under the player's feet. Example: standing at Y 70 gives floorY 69,
        // so the level must reach down to Y 45 for the 24-block foundation, and 69 plus
        // clearHeight must stay below the top.
        int floorY = c.m_123342_() - 1;
        int topY = floorY + SpawnBuilder.clearHeight();
        if (floorY - 24 < level.m_141937_() || topY >= level.m_151558_()) {
            source.m_81352_(Component.m_237113_("§cНе хватает высоты: нужно 24 блока вниз "
                    + "под фундамент и " + SpawnBuilder.clearHeight() + " вверх. Встань посередине."));
            return 0;
        }
        SpawnBuilder builder = new SpawnBuilder(level, c, radius);
        // The count comes from the same generate method that build passes to BlockJob.start, so
        // the preview and the build use one generation for the same centre and radius.
        int blocks = BlockJob.count(builder::generate);

        source.m_288197_(() -> Component.m_237113_("§6§lПостройка спавна: предпросмотр"), false);
        source.m_288197_(() -> Component.m_237113_("§7Центр: §f"
                + c.m_123341_() + " " + c.m_123342_() + " " + c.m_123343_()
                + " §7(" + level.m_46472_().m_135782_() + ")"), false);
        // Diameter is radius*2+5, so the default 32 reads 69.
        source.m_288197_(() -> Component.m_237113_("§7Диаметр площади: §f" + (radius * 2 + 5)
                + "§7, монумент высотой §f" + SpawnBuilder.monumentHeight()), false);
        source.m_288197_(() -> Component.m_237113_("§7Затронуто блоков: §f" + blocks), false);
        source.m_288197_(() -> Component.m_237113_("§7Что будет: круглая площадь из разломного камня, "
                + "монумент со светящимся сердечником, четверо ворот с фонарями, стена с перилами, "
                + "восемь колонн-светильников, восемь клумб и четыре помоста под лавки."), false);
        source.m_288197_(() -> Component.m_237113_("§c§lВесь рельеф в этом круге будет снесён, "
                + "под площадью зальётся фундамент. Отмены нет."), false);
        source.m_288197_(() -> Component.m_237113_("§eЕсли согласны: §f/buildspawn "
                + radius + " confirm"), false);
        return 1;
    }

    /**
     * Repeats the player and height checks from preview, because confirm can be run without a
     * preview and the player may have moved since.
     */
    private static int build(CommandSourceStack source, int radius) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_("§cКоманду надо выполнять в игре."));
            return 0;
        }
        // A second build is refused rather than queued while a job is running.
        if (BlockJob.busy()) {
            source.m_81352_(Component.m_237113_(
                    "§cДругая стройка ещё идёт. Дождись конца или /buildspawn stop."));
            return 0;
        }
        ServerLevel level = (ServerLevel) player.m_9236_();
        var c = player.m_20183_();
        // These are preview's floorY - 24 and topY bounds written inline, so both checks must
        // change together.
        if (c.m_123342_() - 1 - 24 < level.m_141937_()
                || c.m_123342_() - 1 + SpawnBuilder.clearHeight() >= level.m_151558_()) {
            source.m_81352_(Component.m_237113_(
                    "§cНе хватает высоты. Встань посередине по вертикали."));
            return 0;
        }
        // The callback keeps the dimension key and UUID rather than the level and player, and
        // looks both up on the server when the job finishes. A player who has logged out by then
        // simply gets no messages.
        var dimension = level.m_46472_();
        UUID id = player.m_20148_();
        SpawnBuilder builder = new SpawnBuilder(level, c, radius);
        BlockJob.start(level, c.m_7495_(), builder::generate, SpawnBuilder.PALETTE, id, "спавн",
                server -> {
                    // The world spawn goes six blocks toward negative Z from the centre: a centre
                    // at Z 100 puts it at Z 94, with angle 0.
                    if (RiftConfig.SPAWN_SET_WORLD_SPAWN.get()) {
                        ServerLevel target = server.m_129880_(dimension);
                        if (target != null) {
                            target.m_8733_(
                                    new BlockPos(c.m_123341_(), c.m_123342_(), c.m_123343_() - 6), 0.0F);
                        }
                    }
                    // claim stays null when auto-claim is off or claimSpawn returns null, and then
                    // the claim line is skipped.
                    String claim = null;
                    if (RiftConfig.SPAWN_AUTO_CLAIM.get()) {
                        claim = RiftClaimBridge.claimSpawn(server, dimension, c, radius);
                    }
                    ServerPlayer requester = server.m_6846_().m_11259_(id);
                    if (requester != null) {
                        requester.m_213846_(Component.m_237113_("§6Спавн построен."));
                        requester.m_213846_(Component.m_237113_("§7Центр §f"
                                + c.m_123341_() + " " + c.m_123342_() + " " + c.m_123343_()
                                + "§7, радиус §f" + radius));
                        if (RiftConfig.SPAWN_SET_WORLD_SPAWN.get()) {
                            requester.m_213846_(Component.m_237113_(
                                    "§7Точка возрождения мира перенесена сюда."));
                        }
                        if (claim != null) {
                            requester.m_213846_(Component.m_237113_("§7Приват: §f" + claim));
                        }
                        requester.m_213846_(Component.m_237113_(
                                "§7Четыре помоста по диагоналям: под лавки, порталы или НПС."));
                    }
                    PiglinResonance.LOGGER.info("Спавн построен: {} {} {}",
                            c.m_123341_(), c.m_123342_(), c.m_123343_());
                });
        // Success is reported as soon as the job is queued, with the flag true unlike the preview
        // lines. The requester learns about completion only from the callback.
        source.m_288197_(() -> Component.m_237113_("§6Строю спавн радиуса "
                + radius + ". Ход стройки: §f/buildspawn progress"), true);
        return 1;
    }

    private SpawnCommand() {}
}
