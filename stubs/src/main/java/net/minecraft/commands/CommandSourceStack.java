// Stand-in for Minecraft's CommandSourceStack: who runs a command (source, entity, position, level, permission) and where feedback goes.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {

    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("Only a player can use this command"));

    private final CommandSource source;
    private final Vec3 worldPosition;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean silent;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, ServerLevel level, int permissionLevel,
            String textName, MinecraftServer server, Entity entity) {
        this(source, worldPosition, level, permissionLevel, textName, server, entity, false);
    }

    private CommandSourceStack(CommandSource source, Vec3 worldPosition, ServerLevel level, int permissionLevel,
            String textName, MinecraftServer server, Entity entity, boolean silent) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    /** withSuppressedOutput: the same source with all feedback dropped. */
    public CommandSourceStack m_81324_() {
        if (silent) {
            return this;
        }
        return new CommandSourceStack(source, worldPosition, level, permissionLevel, textName, server, entity,
                true);
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getPosition */
    public Vec3 m_81371_() {
        return worldPosition;
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return level;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** getEntity: null for the console. */
    public Entity m_81373_() {
        return entity;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw ERROR_NOT_PLAYER.create();
    }

    /**
     * sendSuccess: the message goes to the source; with broadcastToAdmins it also goes, greyed and
     * bracketed with the sender's name, to the other operators and to the server log.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        boolean toSource = source.m_6999_() && !silent;
        boolean toAdmins = broadcastToAdmins && source.m_6102_() && !silent;
        if (!toSource && !toAdmins) {
            return;
        }
        Component text = message.get();
        if (toSource) {
            source.m_213846_(text);
        }
        if (toAdmins) {
            broadcastToAdmins(text);
        }
    }

    /**
     * Unlike the game, which sends this note to operators only while the sendCommandFeedback game
     * rule is on and to the server log only while logAdminCommands is on, this stub checks no game
     * rule; it also builds plain text from textName instead of the game's translated admin
     * message, and it skips the executing entity as well as the source.
     */
    private void broadcastToAdmins(Component message) {
        Component note = Component.m_237113_("[" + textName + ": " + message.getString() + "]")
                .m_130940_(ChatFormatting.GRAY).m_130940_(ChatFormatting.ITALIC);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player != source && player != entity && server.m_6846_().m_11303_(player.m_36316_())) {
                player.m_213846_(note);
            }
        }
        if (source != server) {
            server.m_213846_(note);
        }
    }

    /** sendFailure: shown in red to the source. */
    public void m_81352_(Component message) {
        if (source.m_7028_() && !silent) {
            source.m_213846_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
        }
    }
}
