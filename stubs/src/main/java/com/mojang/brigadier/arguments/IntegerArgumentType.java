// Stand-in for Brigadier's IntegerArgumentType: an integer argument with an inclusive range.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

public class IntegerArgumentType implements ArgumentType<Integer> {

    private static final DynamicCommandExceptionType TOO_LOW =
            new DynamicCommandExceptionType(v -> new LiteralMessage(String.valueOf(v)));
    private static final DynamicCommandExceptionType TOO_HIGH =
            new DynamicCommandExceptionType(v -> new LiteralMessage(String.valueOf(v)));

    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int min) {
        return integer(min, Integer.MAX_VALUE);
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, int.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int result = reader.readInt();
        if (result < minimum) {
            reader.setCursor(start);
            // Worded "5 is below the minimum of 10" here, not Brigadier's "Integer must not be
            // less than 10, found 5".
            throw TOO_LOW.createWithContext(reader,
                    result + " is below the minimum of " + minimum);
        }
        if (result > maximum) {
            reader.setCursor(start);
            throw TOO_HIGH.createWithContext(reader,
                    result + " is above the maximum of " + maximum);
        }
        return result;
    }

    @Override
    public String toString() {
        // Both bounds always show; Brigadier omits default bounds, printing integer(min) or
        // integer().
        return "integer(" + minimum + ", " + maximum + ")";
    }
}
