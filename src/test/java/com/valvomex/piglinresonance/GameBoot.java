package com.valvomex.piglinresonance;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import net.minecraft.client.main.Main;

/** The game for tests: booted once per JVM as the game's main does (configs in a temp dir), ticked by hand. */
public final class GameBoot {
    private static Main.Game game;

    private GameBoot() {}

    public static synchronized Main.Game game() {
        if (game == null) {
            try {
                game = Main.boot(Files.createTempDirectory("piglinresonance-config"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return game;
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
}
