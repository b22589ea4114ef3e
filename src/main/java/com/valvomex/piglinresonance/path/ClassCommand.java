/*
 * Registers one command tree under two roots, "class" and "путь", when the command registration
 * event arrives. With no arguments the root opens the path screen as a repeat visit. The welcome
 * subcommand replays the welcome presentation. info and set require permission level 2 and a
 * target player: info reports the target's path, Настройка level and both wait timers, while set
 * forces a path through ClassService.force.
 */
package com.valvomex.piglinresonance.path;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.valvomex.piglinresonance.attune.Attunement;

import java.util.Arrays;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Команды класса: /class (/путь) — экран; welcome (привет) — приветствие; info|set — для операторов. */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class ClassCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Both roots are added to the dispatcher carried by the event, so neither exists until
        // this handler has run.
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The two trees are identical except for the welcome literal, which is "привет" under
        // "путь" and "welcome" under "class".
        dispatcher.register(build("class"));
        dispatcher.register(build("путь"));
    }

    /**
     * Builds the full tree for one root; the executes lambdas run against the calling source, so
     * the bare root and welcome need a player source.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> build(String root) {
        return Commands.m_82127_(root)
                .executes(ctx -> {
                    var player = ctx.getSource().m_81375_();
                    // Passing false marks this as a repeat opening, so openScreen neither sets the
                    // welcomed flag nor shows the welcome from here.
                    ClassService.openScreen(player, false);
                    // Returning 1 reports a single successful execution to the dispatcher.
                    return 1;
                })
                .then(Commands.m_82127_(root.equals("путь") ? "привет" : "welcome")
                        .executes(ctx -> {
                            // явная просьба «показать всё с начала» — открываем, не помечая повторным
                            ClassService.openWelcome(ctx.getSource().m_81375_());
                            return 1;
                        }))
                .then(Commands.m_82127_("info")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(ctx -> {
                                    // The target must resolve to one player, because it is passed
                                    // to the ServerPlayer overloads of freeSecondsLeft and
                                    // cooldownSecondsLeft.
                                    var target = EntityArgument.m_91474_(ctx, "target");
                                    var c = ClassService.get(target);
                                    // The message text is built inside a supplier. The second
                                    // argument is false here and true in set, so the two outputs
                                    // are sent differently.
                                    ctx.getSource().m_288197_(() -> Component.m_237113_(
                                            "§7" + target.m_36316_().getName() + ": путь "
                                            + ClassService.color(c) + c.title
                                            + "§7, Настройка " + Attunement.level(target)
                                            + ", свободная смена ещё " + ClassService.formatWait(ClassService.freeSecondsLeft(target))
                                            + ", до недельной смены " + ClassService.formatWait(ClassService.cooldownSecondsLeft(target))),
                                            false);
                                    return 1;
                                })))
                .then(Commands.m_82127_("set")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("path", StringArgumentType.word())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82981_(
                                                Arrays.stream(PlayerClass.values()).map(c -> c.id), builder))
                                        .executes(ctx -> {
                                            var target = EntityArgument.m_91474_(ctx, "target");
                                            // Suggestions offer every PlayerClass id, but the
                                            // argument is a free word, so any typed value is
                                            // passed to byId unchanged.
                                            var c = PlayerClass.byId(StringArgumentType.getString(ctx, "path"));
                                            // force skips every cooldown and free-window check and
                                            // clears the recorded change time, so the target's
                                            // next change through the screen is not delayed by an
                                            // earlier change.
                                            ClassService.force(target, c);
                                            ctx.getSource().m_288197_(() -> Component.m_237113_(
                                                    "§6" + target.m_36316_().getName() + ": путь установлен — " + c.title + ". Отката нет."),
                                                    true);
                                            // When the forced path is not a chosen one, for
                                            // example NONE, the target gets the screen in
                                            // first-time mode. That shows the welcome as well if
                                            // the target has not been welcomed yet.
                                            if (!c.chosen()) ClassService.openScreen(target, true);
                                            return 1;
                                        }))));
    }

    /**
     * Private constructor; all members are static.
     */
    private ClassCommand() {}
}
