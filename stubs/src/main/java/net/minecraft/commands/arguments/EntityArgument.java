// Stand-in for Minecraft's EntityArgument: the player argument (a name or @s/@p/@r/@a) of a command.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {

    private static final SimpleCommandExceptionType INVALID_NAME =
            new SimpleCommandExceptionType(new LiteralMessage("Not a player name or UUID"));
    private static final DynamicCommandExceptionType UNKNOWN_SELECTOR =
            new DynamicCommandExceptionType(v -> new LiteralMessage("No such selector: " + v));

    private final boolean single;
    private final boolean playersOnly;

    protected EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    /** player: one player. */
    public static EntityArgument m_91466_() {
        return new EntityArgument(true, true);
    }

    /** getPlayer */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Only a single letter after @ is read, for @s, @p, @r and @a; the game's parser also
        // takes @e and bracketed filters such as [limit=1], which this stub does not parse.
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) {
                throw UNKNOWN_SELECTOR.createWithContext(reader, "");
            }
            char c = reader.read();
            EntitySelector.Kind kind = switch (c) {
                case 's' -> EntitySelector.Kind.SELF;
                case 'p' -> EntitySelector.Kind.NEAREST;
                case 'r' -> EntitySelector.Kind.RANDOM;
                case 'a' -> EntitySelector.Kind.ALL;
                default -> {
                    reader.setCursor(start);
                    throw UNKNOWN_SELECTOR.createWithContext(reader, "@" + c);
                }
            };
            if (single && kind == EntitySelector.Kind.ALL) {
                reader.setCursor(start);
                throw EntitySelector.TOO_MANY_PLAYERS.createWithContext(reader);
            }
            return new EntitySelector(kind, null);
        }
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        // Unlike the game, no UUID form is tried here, and the name runs to the next space.
        String name = reader.getString().substring(start, reader.getCursor());
        if (name.isEmpty() || name.length() > 16 && playersOnly) {
            reader.setCursor(start);
            throw INVALID_NAME.createWithContext(reader);
        }
        return new EntitySelector(EntitySelector.Kind.NAME, name);
    }
}
