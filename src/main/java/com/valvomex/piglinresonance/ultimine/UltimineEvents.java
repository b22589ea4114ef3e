package com.valvomex.piglinresonance.ultimine;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.RiftConfig;
import com.valvomex.piglinresonance.attune.Attunement;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Events of the Ultimine era gate: the era modifier is kept on the player at login, on ticks,
 * after respawn and after a dimension change, and the {@code /ultimine} command is registered.
 *
 * <p>With {@code ULTIMINE_LEGACY_SOURCES} off, the promotion by quests and the scan by items stop;
 * the era already earned stays.
 */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class UltimineEvents {

    /**
     * Logs the state of the gate once when the server has started.
     */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // The disabled check comes first, so nothing else is logged when the gate is off.
        if (!RiftConfig.ULTIMINE_ENABLED.get()) {
            PiglinResonance.LOGGER.info("Гейт Ultimine выключен в конфиге");
            return;
        }
        if (!UltimineGate.available()) {
            PiglinResonance.LOGGER.info("FTB Ultimine не установлен — гейт не нужен");
            return;
        }

        PiglinResonance.LOGGER.info(
                "Ultimine по эрам: с Эры {}, по {} блоков за эру, потолок {}",
                RiftConfig.ULTIMINE_FIRST_ERA.get(),
                RiftConfig.ULTIMINE_STEP.get(),
                RiftConfig.ULTIMINE_MAX.get()
        );

        // With base=0 the gate only works if Ultimine's own max_blocks is 0 as well.
        if (RiftConfig.ULTIMINE_BASE.get() == 0) {
            // Only warns; the gate still runs with base 0.
            PiglinResonance.LOGGER.warn(
                    "Ultimine: base=0. Убедитесь, что в ftbultimine.snbt max_blocks тоже 0 — "
                    + "по умолчанию там 64, и тогда гейт не действует. Либо поправьте "
                    + "тот файл, либо впишите его значение в base.");
        }
    }

    /**
     * On login: catch up on the legacy sources, then reapply the modifier.
     */
    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Logins on the client side are ignored; only server players carry the persisted era.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (RiftConfig.ULTIMINE_LEGACY_SOURCES.get()) {
            // Era earned through completed quests.
            int byQuests = UltimineQuestBridge.eraFromQuests(player);
            if (byQuests > 0) {
                // reachEra already applies the modifier with an announcement when the era rises.
                UltimineGate.reachEra(player, byQuests);
            }
            // The player may already carry a core.
            UltimineGate.scan(player);
        }
        // The modifier is reapplied even if the era did not change.
        UltimineGate.apply(player, false);
    }

    /**
     * Every {@code ULTIMINE_SCAN_TICKS} ticks: promotion by the legacy sources, then the modifier
     * is kept in line with the era and the config.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at the end phase; without this check both phases would pass.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        int period = RiftConfig.ULTIMINE_SCAN_TICKS.get();
        // tick count modulo period; with a period of 20, only ticks 0, 20, 40 and so on proceed. A
        // period of 0 would throw on the modulo.
        if (player.f_19797_ % period != 0) {
            return;
        }

        // The sources are only checked while they are on and there is still an era to reach.
        if (RiftConfig.ULTIMINE_LEGACY_SOURCES.get()
                && UltimineGate.reachedEra(player) < UltimineGate.maxEra()) {
            // Quests are tried before the inventory, so a quest-earned era is set before scan
            // compares against it.
            int byQuests = UltimineQuestBridge.eraFromQuests(player);
            if (byQuests > 0 && UltimineGate.reachEra(player, byQuests)) {
                return; // reachEra has already applied the modifier
            }
            if (UltimineGate.scan(player)) {
                // scan only stores the era, so the modifier must be applied here, with an
                // announcement.
                UltimineGate.apply(player, true);
                return;
            }
        }
        // Keeps the modifier in line with the stored era and the config.
        UltimineGate.apply(player, false);
    }

    /**
     * The modifier is reapplied after respawn.
     */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // A respawned player is a new entity without the modifier, so it is added again from the
        // persisted era.
        if (event.getEntity() instanceof ServerPlayer player) {
            UltimineGate.apply(player, false);
        }
    }

    /**
     * Reapplies the modifier after a dimension change, the same as after respawn.
     */
    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            UltimineGate.apply(player, false);
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    // ------------------------------------------------------------------------------------------------------ command

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // {@code check}, {@code reach} and {@code set} require permission level 2.
        dispatcher.register(Commands.m_82127_("ultimine")
                .executes(ctx -> {
                    // Throws a command error when the source is not a player, such as the console.
                    ServerPlayer player = ctx.getSource().m_81375_();
                    ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§7" + UltimineGate.describe(player)), false);
                    return 1;
                })
                .then(Commands.m_82127_("check")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(ctx -> {
                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                                    ctx.getSource().m_288197_(
                                            () -> Component.m_237113_(
                                                    "§7" + target.m_36316_().getName() + ": "
                                                            + UltimineGate.describe(target)),
                                            false);
                                    return 1;
                                })))
                .then(Commands.m_82127_("reach")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("era", IntegerArgumentType.integer(0, 16))
                                        .executes(ctx -> {
                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                                            int era = IntegerArgumentType.getInteger(ctx, "era");
                                            // With the legacy sources off, reach does nothing.
                                            if (!RiftConfig.ULTIMINE_LEGACY_SOURCES.get()) {
                                                ctx.getSource().m_288197_(
                                                        () -> Component.m_237113_(
                                                                "§7ultimine reach не действует в 2.0: эру даёт Настройка у Маяка"),
                                                        false);
                                                // Returns 0 so the command counts as having had no
                                                // effect.
                                                return 0;
                                            }
                                            // False when the target's era is already at or above
                                            // the given one.
                                            boolean grew = UltimineGate.reachEra(target, era);
                                            ctx.getSource().m_288197_(() -> Component.m_237113_(
                                                    grew
                                                            ? "§6" + target.m_36316_().getName()
                                                            + ": эра Ultimine поднята до " + era
                                                            : "§7" + target.m_36316_().getName()
                                                            + ": эра уже не ниже " + era + ", ничего не менялось"),
                                                    false);
                                            return 1;
                                        }))))
                .then(Commands.m_82127_("set")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("era", IntegerArgumentType.integer(0, 16))
                                        .executes(ctx -> {
                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                                            int era = IntegerArgumentType.getInteger(ctx, "era");
                                            // Unlike reach, this goes through Attunement and works
                                            // with the legacy sources off, and it can lower the
                                            // era.
                                            Attunement.set(target, era);
                                            UltimineGate.apply(target, false);
                                            ctx.getSource().m_288197_(() -> Component.m_237113_(
                                                    "§6" + target.m_36316_().getName()
                                                            + ": эра Ultimine = " + era
                                                            + ". " + UltimineGate.describe(target)),
                                                    true);
                                            return 1;
                                        })))));
    }

    private UltimineEvents() {}
}
