package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.messages;
import static com.valvomex.piglinresonance.GameBoot.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The mod's own game tests, run as the game runs them: Dev types /test runall. */
class GameTestRunTest {

    /** Only the Underside's terrain test fails: the stand-in game generates no terrain. */
    @Test
    void everyGameTestPassesButTheUndersideTerrain() {
        // Discards earlier messages so only this run's output is read.
        messages();
        int passed = run("test runall");
        List<String> said = messages();
        // A failure line reads «SomeGameTests.method: reason»; only the part before the colon is
        // kept.
        List<String> failed = said.stream().filter(m -> m.matches("\\w+GameTests\\.\\w+: .*"))
                .map(m -> m.substring(0, m.indexOf(':'))).toList();
        assertEquals(List.of("ResonanceGameTests.undersideGenerates"), failed, String.join("\n", said));
        // 105 of 106 tests pass: every test but the one expected failure.
        assertEquals(105, passed);
        assertEquals("105 of 106 game tests passed", said.get(said.size() - 1));
    }
}
