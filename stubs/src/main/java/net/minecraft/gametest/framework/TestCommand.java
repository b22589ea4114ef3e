// Stand-in for Minecraft's TestCommand: "/test runall" runs every registered game test, one after another, each in its own empty area, and reports the failures.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/**
 * Each test's area is the box of its template ({@code emptyN}: N blocks of air each way), cleared of
 * blocks and of every entity but players before the test starts. The areas lie in a grid far from the
 * places the players build.
 */
public final class TestCommand {
    private static final int FIRST_X = 40000;
    private static final int FIRST_Z = 40000;
    private static final int Y = 100;
    private static final int SPACING = 32;
    private static final int ROW = 16;

    /** The test methods of the registered holder classes, in the order they were registered. */
    private static final List<Method> TESTS = new ArrayList<>();

    private TestCommand() {
    }

    /** Adds /test runall (permission level 2), as the game's command list does. */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only runall here; the game's /test has many more subcommands.
        dispatcher.register(Commands.m_82127_("test").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("runall").executes(ctx -> runAll(ctx.getSource()))));
    }

    /** Forge's part: the static @GameTest methods of a @GameTestHolder class become game tests. */
    public static void registerHolder(Class<?> holder) {
        List<Method> found = new ArrayList<>();
        for (Method m : holder.getDeclaredMethods()) {
            if (m.isAnnotationPresent(GameTest.class) && Modifier.isStatic(m.getModifiers())) found.add(m);
        }
        found.sort((a, b) -> a.getName().compareTo(b.getName()));
        TESTS.addAll(found);
    }

    /** Runs every test; each failure is reported with its message, then the count. Returns the number passed. */
    private static int runAll(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        int passed = 0;
        // One test at a time, each ticking the server until it ends; the game runs tests in
        // batches side by side.
        for (int i = 0; i < TESTS.size(); i++) {
            Method test = TESTS.get(i);
            BlockPos origin = new BlockPos(FIRST_X + i % ROW * SPACING, Y, FIRST_Z + i / ROW * SPACING);
            String failure = run(test, level, origin);
            if (failure == null) {
                passed++;
            } else {
                String name = test.getDeclaringClass().getSimpleName() + "." + test.getName();
                source.m_81352_(Component.m_237113_(name + ": " + failure));
            }
        }
        int total = TESTS.size();
        int count = passed;
        source.m_288197_(() -> Component.m_237113_(count + " of " + total + " game tests passed")
                .m_130940_(count == total ? ChatFormatting.GREEN : ChatFormatting.RED), false);
        return passed;
    }

    /** Runs one test to its end, ticking the game; gives null when it succeeded, else why it failed. */
    private static String run(Method test, ServerLevel level, BlockPos origin) {
        GameTest info = test.getAnnotation(GameTest.class);
        // The box is only cleared, and only emptyN names work; the game places the named structure
        // file with a structure block.
        prepareArea(level, origin, size(info.m_177046_()));
        GameTestHelper helper = new GameTestHelper(level, origin);
        try {
            test.invoke(null, helper);
        } catch (InvocationTargetException e) {
            helper.fail(e.getCause());
        } catch (IllegalAccessException e) {
            helper.fail(e);
        }
        for (int ticks = 0; !helper.done() && ticks < info.m_177042_(); ticks++) {
            level.m_7654_().tickServer(() -> true);
            helper.tick();
        }
        if (helper.succeeded()) return null;
        if (helper.done()) return helper.failure;
        return "Timed out after " + info.m_177042_() + " ticks"
                + (helper.failure == null ? "" : ": " + helper.failure);
    }

    /** The edge of an {@code emptyN} template's box. */
    private static int size(String template) {
        return Integer.parseInt(template.substring("empty".length()));
    }

    /** Air in the box, and no entities but players inside it. */
    private static void prepareArea(ServerLevel level, BlockPos origin, int size) {
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                for (int y = 0; y < size; y++) {
                    level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 2);
                }
            }
        }
        AABB box = new AABB(origin.m_123341_(), origin.m_123342_(), origin.m_123343_(),
                origin.m_123341_() + size, origin.m_123342_() + size, origin.m_123343_() + size);
        for (Entity e : level.m_6443_(Entity.class, box, e -> !(e instanceof Player))) e.m_146870_();
    }
}
