// Stand-in for Minecraft's BlockPosArgument: a block position argument "x y z" with ~ for relative axes.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument implements ArgumentType<Coordinates> {

    public static final SimpleCommandExceptionType ERROR_OUT_OF_WORLD =
            new SimpleCommandExceptionType(new LiteralMessage("The position lies outside the world"));
    private static final SimpleCommandExceptionType ERROR_NOT_COMPLETE =
            new SimpleCommandExceptionType(new LiteralMessage("Three coordinates are needed"));
    private static final SimpleCommandExceptionType ERROR_EXPECTED_INT =
            new SimpleCommandExceptionType(new LiteralMessage("A coordinate must be a whole number"));

    /** Horizontal limit of the world, as in the game. */
    private static final int WORLD_LIMIT = 30_000_000;

    /** blockPos */
    public static BlockPosArgument m_118239_() {
        return new BlockPosArgument();
    }

    /** getLoadedBlockPos: the position, checked to lie inside the world's bounds. */
    public static BlockPos m_118242_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        // The game also fails when the chunk at the position is not loaded or the position lies
        // outside the build height; this stub checks neither, only the horizontal limit.
        BlockPos pos = context.getArgument(name, Coordinates.class).getBlockPos(context.getSource());
        if (Math.abs(pos.m_123341_()) >= WORLD_LIMIT || Math.abs(pos.m_123343_()) >= WORLD_LIMIT) {
            throw ERROR_OUT_OF_WORLD.create();
        }
        return pos;
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        Coordinates.Axis x = readAxis(reader, start);
        expectSpace(reader, start);
        Coordinates.Axis y = readAxis(reader, start);
        expectSpace(reader, start);
        Coordinates.Axis z = readAxis(reader, start);
        return new Coordinates(x, y, z);
    }

    private static void expectSpace(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') {
            reader.setCursor(start);
            throw ERROR_NOT_COMPLETE.createWithContext(reader);
        }
        reader.skip();
    }

    private static Coordinates.Axis readAxis(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead()) {
            reader.setCursor(start);
            throw ERROR_NOT_COMPLETE.createWithContext(reader);
        }
        // A ^ local coordinate, which the game accepts, is not parsed in this stub.
        if (reader.peek() == '~') {
            reader.skip();
            double offset = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
            return new Coordinates.Axis(true, offset);
        }
        if (!reader.canRead() || !StringReader.isAllowedNumber(reader.peek())) {
            throw ERROR_EXPECTED_INT.createWithContext(reader);
        }
        return new Coordinates.Axis(false, reader.readInt());
    }
}
