// Stand-in for Minecraft's PlaceCommand: "/place feature <feature> [pos]" places a configured feature of the data at the source's position.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.phys.Vec3;

/**
 * Registers only the "feature" branch of /place, while Minecraft's command also has jigsaw,
 * structure and template branches.
 */
public final class PlaceCommand {
    private static final DynamicCommandExceptionType ERROR_INVALID_FEATURE = new DynamicCommandExceptionType(
            id -> new LiteralMessage("No feature called " + id));
    private static final SimpleCommandExceptionType ERROR_FEATURE_FAILED =
            new SimpleCommandExceptionType(new LiteralMessage("The feature does not fit here"));
    private static final SimpleCommandExceptionType ERROR_EXPECTED_ID =
            new SimpleCommandExceptionType(new LiteralMessage("Expected a resource location"));

    private PlaceCommand() {
    }

    /** Adds /place (permission level 2), as the game's command list does. */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("place").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("feature")
                        .then(Commands.m_82129_("feature", new FeatureId())
                                .executes(ctx -> placeFeature(ctx.getSource(),
                                        ctx.getArgument("feature", ResourceLocation.class), atSource(ctx.getSource())))
                                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                        .executes(ctx -> placeFeature(ctx.getSource(),
                                                ctx.getArgument("feature", ResourceLocation.class),
                                                BlockPosArgument.m_118242_(ctx, "pos")))))));
    }

    private static BlockPos atSource(CommandSourceStack source) {
        Vec3 at = source.m_81371_();
        return BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
    }

    private static int placeFeature(CommandSourceStack source, ResourceLocation id, BlockPos pos)
            throws CommandSyntaxException {
        ServerLevel level = source.m_81372_();
        ConfiguredFeature<?, ?> feature = level.m_9598_().m_175515_(Registries.f_256911_).m_7745_(id);
        if (feature == null) throw ERROR_INVALID_FEATURE.create(id);
        // No check here that the chunks around the position are loaded, which Minecraft's
        // placeFeature makes before placing.
        if (!feature.m_224953_(level, level.m_7726_().m_8481_(), level.m_213780_(), pos)) {
            throw ERROR_FEATURE_FAILED.create();
        }
        // Sends literal English text, whereas Minecraft sends a translatable success message.
        source.m_288197_(() -> Component.m_237113_("Feature " + id + " now stands at " + pos.m_123341_() + ", "
                + pos.m_123342_() + ", " + pos.m_123343_()), true);
        return 1;
    }

    /** A resource location argument: namespace and path characters up to the next space. */
    private static final class FeatureId implements ArgumentType<ResourceLocation> {
        @Override
        public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
            int start = reader.getCursor();
            while (reader.canRead() && "abcdefghijklmnopqrstuvwxyz0123456789_-.:/".indexOf(reader.peek()) >= 0) {
                reader.skip();
            }
            if (reader.getCursor() == start) throw ERROR_EXPECTED_ID.createWithContext(reader);
            // An id such as a:b:c passes the character loop, but the constructor then throws
            // IllegalArgumentException. Minecraft's id argument reports that as a
            // CommandSyntaxException.
            return new ResourceLocation(reader.getString().substring(start, reader.getCursor()));
        }
    }
}
