// Stand-in for Minecraft's Commands: the server's command dispatcher; building it fires Forge's RegisterCommandsEvent.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Commands {

    private static final Logger LOGGER = LoggerFactory.getLogger(Commands.class);

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Builds the dispatcher: the game's own commands, then the mods' (RegisterCommandsEvent on the game bus). */
    public Commands() {
        // Only these two of the game's own commands are registered here, while the game registers
        // its full command set before posting the event.
        net.minecraft.server.commands.PlaceCommand.register(dispatcher);
        net.minecraft.gametest.framework.TestCommand.register(dispatcher);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** performPrefixedCommand: runs a command line, with or without its leading slash. */
    public int m_230957_(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        return performCommand(dispatcher.parse(line, source), line);
    }

    /**
     * Runs a parsed line; a syntax error or a crash of the command is reported to the source as a
     * failure and gives 0.
     */
    private int performCommand(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        try {
            return dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                source.m_81352_(errorContext(e.getInput(), e.getCursor()));
            }
            return 0;
        } catch (RuntimeException e) {
            LOGGER.error("Command /{} threw", command, e);
            source.m_81352_(Component.m_237113_("The command broke: "
                    + e));
            return 0;
        }
    }

    /** Up to ten characters before the error, the rest of the line in red, then "<< here". */
    private static Component errorContext(String input, int cursor) {
        int at = Math.min(input.length(), cursor);
        String before = (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at);
        return Component.m_237119_()
                .m_7220_(Component.m_237113_(before).m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(input.substring(at)).m_130940_(ChatFormatting.RED))
                .m_7220_(Component.m_237113_("<< here").m_130940_(ChatFormatting.RED));
    }
}
