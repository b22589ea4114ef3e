/*
 * Fills a fresh season of RiftData through addPoints and checks the leaderboard on the
 * LeaderboardScreen, in chat and on the server console. It also checks Dev's own score and a
 * season reset that needs permission 2, empties the board and drops the resonance_rift objective.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import com.valvomex.piglinresonance.client.LeaderboardScreen;
import com.valvomex.piglinresonance.rift.RiftData;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;
import org.junit.jupiter.api.Test;

/** /rift top (screen and chat), /rift score and /rift reset. */
class RiftScoreTest {

    @Test
    void topScoreAndReset() {
        var server = game().server();
        RiftData data = RiftData.get(server);
        // Starting a season first keeps earlier tests' points off the board.
        data.nextSeason();
        int season = data.season();
        data.addPoints(UUID.randomUUID(), "Ghost", 25);
        data.addPoints(dev().m_20148_(), "Dev", 12);
        // Dev's two entries add up to 18 and count as two closed rifts, shown as (2) in chat.
        data.addPoints(dev().m_20148_(), "Dev", 6);
        messages();

        assertEquals(1, run("/rift top"));
        assertInstanceOf(LeaderboardScreen.class, screen());
        List<String> shown = screenText();
        for (String text : List.of("Разломы: рейтинг", "Сезон " + season, "1.", "Ghost", "25", "2.", "Dev", "18", "2 закр.",
                "Ты на 2 месте, очков 18")) {
            assertTrue(shown.contains(text), text + " in " + shown);
        }
        Minecraft.m_91087_().m_91152_(null);

        assertEquals(1, run("/rift top chat"));
        assertEquals(List.of("§6§l═══ Разломы: сезон " + season + " ═══", "§61. §8• §fGhost §8· §d25 §8(1)",
                "§e2. §a• §fDev §8· §d18 §8(2)"), messages());
        // The same command from server.m_129893_(); the console's last line must match Dev's chat
        // row.
        server.m_129892_().m_230957_(server.m_129893_(), "rift top");
        List<Component> console = server.getConsoleMessages();
        assertEquals("§e2. §a• §fDev §8· §d18 §8(2)", console.get(console.size() - 1).getString(), "the console gets chat");

        assertEquals(1, run("/rift score"));
        assertEquals(List.of("§6Разломы: §f18§6 очков, закрыто §f2§6, сезон §f" + season), messages());

        // A source at permission level 0 named Player, which the reset must refuse without
        // changing the season.
        CommandSourceStack player = new CommandSourceStack(server, Vec3.f_82478_, level(), 0, "Player", server, null);
        assertEquals(0, server.m_129892_().m_230957_(player, "rift reset"), "needs permission 2");
        assertEquals(season, data.season());

        var board = server.m_129896_();
        // The objective is created when absent so that its removal by the reset can be observed.
        if (board.m_83477_("resonance_rift") == null) {
            board.m_83436_("resonance_rift", ObjectiveCriteria.f_83588_, Component.m_237113_("x"), ObjectiveCriteria.RenderType.INTEGER);
        }
        assertEquals(1, run("/rift reset"));
        assertEquals(season + 1, data.season());
        assertTrue(data.leaderboard().isEmpty());
        assertNull(board.m_83477_("resonance_rift"));
        assertTrue(messages().contains("  §6§lСЕЗОН РАЗЛОМОВ " + (season + 1)));
        // After the reset the new season has no entries, so the chat shows only the header and the
        // empty-season line.
        run("/rift top chat");
        assertEquals(List.of("§6§l═══ Разломы: сезон " + (season + 1) + " ═══", "§7Сезон пуст. Ни один Разлом ещё не закрыт."),
                messages());
    }
}
