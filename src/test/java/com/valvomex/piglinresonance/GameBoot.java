package com.valvomex.piglinresonance;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The game for tests: booted once per JVM as the game's main does (configs in a temp dir), ticked
 * by hand. Dev's clicks go through the client's game mode, as a player's do.
 */
public final class GameBoot {
    /**
     * Shared by every test in the JVM and built on first use.
     */
    private static Main.Game game;

    private GameBoot() {}

    /**
     * Synchronized so two callers cannot boot the game twice.
     */
    public static synchronized Main.Game game() {
        if (game == null) {
            try {
                // Configs go to a fresh temp directory, so a run never reads files from a previous
                // run.
                game = Main.boot(Files.createTempDirectory("piglinresonance-config"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return game;
    }

    public static ServerPlayer dev() {
        return game().player();
    }

    public static ServerLevel level() {
        // The level Dev is currently in. It changes when a test moves Dev to another dimension.
        return dev().m_284548_();
    }

    /** Runs a command line as Dev (operator); returns the command's result, 0 on failure. */
    public static int run(String command) {
        return game().run(command);
    }

    /** Runs n game ticks (server, then client). */
    public static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            game().tick();
        }
    }

    /** Puts the stack in Dev's main hand. */
    public static void hold(ItemStack stack) {
        dev().m_21008_(InteractionHand.MAIN_HAND, stack);
        // The client copy is synced too, because clicks go through the client side and would
        // otherwise use the old stack.
        Minecraft.m_91087_().f_91074_.syncInventory();
    }

    /** Dev right-clicks the top face of the block at pos with the main hand. */
    public static InteractionResult useOn(BlockPos pos) {
        Minecraft mc = Minecraft.m_91087_();
        // The hit point is the centre of the top face: the block centre plus 0.5 up.
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos).m_82520_(0, 0.5, 0), Direction.UP, pos, false);
        return mc.f_91072_.m_233732_(mc.f_91074_, InteractionHand.MAIN_HAND, hit);
    }

    /** Dev right-clicks the air with the main hand. */
    public static InteractionResult useItem() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND);
    }

    /** Dev right-clicks the entity with the main hand. */
    public static InteractionResult interact(Entity target) {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91072_.m_105226_(mc.f_91074_, target, InteractionHand.MAIN_HAND);
    }

    /** The texts of the messages Dev received since the last call (chat and action bar). */
    public static List<String> messages() {
        List<String> out = new ArrayList<>();
        for (Player.Message m : dev().receivedMessages()) out.add(m.text().getString());
        // Cleared so the next call returns only messages that arrive after this one.
        dev().receivedMessages().clear();
        return out;
    }

    public static Screen screen() {
        return Minecraft.m_91087_().f_91080_;
    }

    /** The text the open screen draws, one piece per line. */
    public static List<String> screenText() {
        GuiGraphics g = new GuiGraphics();
        // Renders once only to collect what is drawn and where. The mouse is placed at (-1, -1).
        screen().m_88315_(g, -1, -1, 0f);
        List<String> out = new ArrayList<>();
        for (GuiGraphics.DrawnText t : g.drawnText()) out.add(t.text());
        return out;
    }

    /** Clicks where the open screen draws this text (a card or a line), as the player would. */
    public static void click(String text) {
        GuiGraphics g = new GuiGraphics();
        screen().m_88315_(g, -1, -1, 0f);
        for (GuiGraphics.DrawnText t : g.drawnText()) {
            if (t.text().equals(text)) {
                // Clicks 2 pixels inside the top-left corner of the text, with button 0.
                screen().m_6375_(t.x() + 2, t.y() + 2, 0);
                return;
            }
        }
        throw new AssertionError("No «" + text + "» on " + screen());
    }

    /** Clicks the visible, active widget of the open screen whose label is the given text. */
    public static void press(String label) {
        for (AbstractWidget w : screen().m_6702_()) {
            // Hidden or inactive widgets are skipped, and the first widget with a matching label
            // is pressed.
            if (w.f_93624_ && w.f_93623_ && w.m_6035_().getString().equals(label)) {
                // Clicks the centre of the widget.
                screen().m_6375_(w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0, 0);
                return;
            }
        }
        throw new AssertionError("No button «" + label + "» on " + screen());
    }
}
