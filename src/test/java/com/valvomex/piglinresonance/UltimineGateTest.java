/*
 * Checks the Ultimine era gate through its /ultimine commands and through FTB Ultimine's
 * max_blocks_modifier attribute. The hooks put Dev at a fixed spot and drain messages before each
 * test, and reset Dev's attunement to 0 after it. The first test runs the commands as an operator,
 * with legacy sources switched on for part of it, then runs them again as a non-operator. The
 * second logs in another player with a saved era and follows the modifier through login, respawn,
 * a dimension change and the periodic scan.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.game;
import static com.valvomex.piglinresonance.GameBoot.messages;
import static com.valvomex.piglinresonance.GameBoot.run;
import static com.valvomex.piglinresonance.GameBoot.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.ultimine.UltimineGate;
import com.valvomex.piglinresonance.world.Underside;

import dev.ftb.mods.ftbultimine.FTBUltimine;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Ultimine era gate: its commands, and the modifier kept on the player from the era. */
class UltimineGateTest {

    @BeforeEach
    void place() {
        // game() runs first so the game and Dev exist before Dev is moved.
        game();
        dev().m_6021_(8060.5, 64, 0.5);
        messages();
    }

    @AfterEach
    void reset() {
        // Attunement goes back to 0, so the era reached in a test does not carry into the next
        // one.
        Attunement.set(dev(), 0);
        messages();
    }

    /** The amount of the gate's modifier on the player's max_blocks_modifier attribute. */
    private static double modifier(ServerPlayer player) {
        return player.m_21051_(FTBUltimine.MAX_BLOCKS_MODIFIER.get()).m_22135_();
    }

    @Test
    void commandsShowAndSetTheEra() {
        // set moves the gate's era and Attunement together, so both read 4. Its reply gives era
        // 4's allowance of 32 blocks, with config base 0 and modifier 32.
        run("/ultimine set Dev 4");
        assertEquals(4, UltimineGate.reachedEra(dev()));
        assertEquals(4, Attunement.level(dev()));
        assertEquals("§6Dev: эра Ultimine = 4. Эра 4, положено 32 блоков. База конфига 0, модификатор 32, итог атрибута 32.",
                messages().get(0));
        // Waits one ULTIMINE_SCAN_TICKS period before the two status commands, whose lines match
        // the one set printed.
        ticks(RiftConfig.ULTIMINE_SCAN_TICKS.get());
        run("/ultimine");
        run("/ultimine check Dev");
        assertEquals(List.of("§7Эра 4, положено 32 блоков. База конфига 0, модификатор 32, итог атрибута 32.",
                "§7Dev: Эра 4, положено 32 блоков. База конфига 0, модификатор 32, итог атрибута 32."), messages());

        // With legacy sources off, reach returns 0 and explains that the era now comes from
        // attunement at the Beacon.
        assertEquals(0, run("/ultimine reach Dev 6"));
        assertEquals(List.of("§7ultimine reach не действует в 2.0: эру даёт Настройка у Маяка"), messages());
        // Legacy sources are on only inside this try. finally switches them off even if an
        // assertion fails.
        RiftConfig.ULTIMINE_LEGACY_SOURCES.set(true);
        try {
            assertEquals(1, run("/ultimine reach Dev 6"));
            assertEquals(List.of("§6Контур принял жилу: Ultimine открыт, до 64 блоков за удар.", "§6Dev: эра Ultimine поднята до 6"),
                    messages());
            // Era 6 allows 64 blocks, and the modifier reads 64.
            assertEquals(64.0, modifier(dev()), 1e-9);
            run("/ultimine reach Dev 5");
            assertEquals(List.of("§7Dev: эра уже не ниже 5, ничего не менялось"), messages());
            assertEquals(6, UltimineGate.reachedEra(dev()), "reach never lowers the era");
        } finally {
            RiftConfig.ULTIMINE_LEGACY_SOURCES.set(false);
        }

        // Dev is de-opped for the permission check and re-opped in finally. The results are
        // asserted only after op is restored.
        game().server().m_6846_().deop(dev().m_36316_());
        List<Integer> results = new ArrayList<>();
        try {
            for (String command : List.of("check Dev", "reach Dev 8", "set Dev 1")) results.add(run("/ultimine " + command));
            assertEquals(1, run("/ultimine"), "anyone sees their own gate");
        } finally {
            game().server().m_6846_().op(dev().m_36316_());
        }
        // Each of check, reach and set returns 0 without op, and the era stays at 6.
        assertEquals(List.of(0, 0, 0), results);
        assertEquals(6, UltimineGate.reachedEra(dev()));
    }

    @Test
    void modifierFollowsTheEraOnLoginRespawnDimensionChangeAndScan() {
        CompoundTag saved = new CompoundTag();
        // The saved tag gives the joining player era 4 under piglinresonanceEra.
        saved.m_128405_("piglinresonanceEra", 4);
        ServerPlayer miner = PathLoginTest.join("Miner8", saved);
        try {
            assertEquals(32.0, modifier(miner), 1e-9, "on login");

            Attunement.set(miner, 5);
            // Attunement 5 alone does not change the modifier, which stays 32 until the respawn
            // below brings it to 48.
            assertEquals(32.0, modifier(miner), 1e-9);
            game().server().m_6846_().respawn(miner, false);
            assertEquals(48.0, modifier(miner), 1e-9, "on respawn");

            Attunement.set(miner, 8);
            miner.m_8999_(Underside.level(game().server()), 8060.5, 64, 0.5, 0f, 0f);
            // Era 8 gives the same 64 as era 6. So far the modifier reads era 4 → 32, 5 → 48, 6
            // and 8 → 64.
            assertEquals(64.0, modifier(miner), 1e-9, "on dimension change, capped at maxBlocks");

            Attunement.set(miner, 2);
            ticks(RiftConfig.ULTIMINE_SCAN_TICKS.get());
            assertEquals(0.0, modifier(miner), 1e-9, "on the scan: below the first era nothing is allowed");
        } finally {
            // leave runs in finally, so Miner8 is logged out even if an assertion fails.
            PathLoginTest.leave(miner);
        }
    }
}
