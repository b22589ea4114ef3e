/*
 * Drives the Credits economy through commands and logins on the booted game, and checks each
 * stored balance against the copy kept in ResonanceWorldData. The helpers read that world copy for
 * a player and build a player who is not yet logged in, for the login tests. The tests pay Credits
 * by command and through LocalFights.credits, show that refused gives leave both copies alone,
 * open the leaderboard for a player and print it for the console, and follow the legacy balance
 * keys through two logins. Operator rights and extra players are restored or removed in finally
 * blocks, so later tests find Dev opped and no extra players online.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.game;
import static com.valvomex.piglinresonance.GameBoot.messages;
import static com.valvomex.piglinresonance.GameBoot.run;
import static com.valvomex.piglinresonance.GameBoot.screen;
import static com.valvomex.piglinresonance.GameBoot.screenText;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.valvomex.piglinresonance.client.LeaderboardScreen;
import com.valvomex.piglinresonance.economy.Credits;
import com.valvomex.piglinresonance.rift.LocalFights;
import com.valvomex.piglinresonance.world.ResonanceWorldData;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;

/** /credits: give (also as the rewards' console command), the leaderboard, and the balance at login. */
class CreditsTest {

    private static MinecraftServer server() {
        return game().server();
    }

    /** The balance the world keeps for the player (the mirror). */
    private static int mirrored(Player player) {
        // A NullPointerException results if the world data holds no entry for this player.
        return ResonanceWorldData.get(server()).players().get(player.m_20148_()).credits;
    }

    /** A player who has not logged in yet, standing at x 9600. */
    private static ServerPlayer newPlayer(String name) {
        ServerPlayer player = new ServerPlayer(server(), server().m_129783_(), new GameProfile(UUID.randomUUID(), name));
        player.m_6021_(9600.5, 64, 9600.5);
        return player;
    }

    @Test
    void giveAndTheRewardCommandPayAndMirror() {
        Credits.set(dev(), 100);
        // Read once beforehand so that the later call is checked against this command's output
        // only.
        messages();
        // The command returns the new balance: the 100 set above plus 50 gives 150.
        assertEquals(150, run("/credits give Dev 50"));
        assertTrue(messages().contains("§6+50 Кредитов §7(на счету §f150§7)"));
        assertEquals(150, Credits.balance(dev()));

        // What the Dissonance and altar rewards run: RiftConfig creditsCommand from the console.
        LocalFights.credits(server(), dev(), 75);
        // 75 more on top of 150 gives 225, and the world copy must show the same, so both payment
        // paths keep the mirror in step.
        assertEquals(225, Credits.balance(dev()));
        assertEquals(225, mirrored(dev()));
    }

    @Test
    void giveIsRefusedWithoutPermissionOrAmount() {
        Credits.set(dev(), 100);
        server().m_6846_().deop(dev().m_36316_());
        try {
            // Without operator rights the give returns 0; the op is restored in finally so a
            // failed assertion does not leave Dev deopped for later tests.
            assertEquals(0, run("/credits give Dev 10"));
        } finally {
            server().m_6846_().op(dev().m_36316_());
        }
        // A zero amount and an unknown player name are refused the same way, each returning 0.
        assertEquals(0, run("/credits give Dev 0"));
        assertEquals(0, run("/credits give Nobody9 10"));
        // None of the three refusals may touch either copy, so both stay at the 100 set first.
        assertEquals(100, Credits.balance(dev()));
        assertEquals(100, mirrored(dev()));
    }

    @Test
    void topShowsTheLeaderboardToPlayersAndInChatToTheConsole() {
        ServerPlayer rich = newPlayer("Rich9");
        server().m_6846_().placeNewPlayer(rich);
        try {
            Credits.set(rich, 900_000);
            Credits.set(dev(), 700);
            // Counts world records with a positive balance; this must equal the total that Dev's
            // summary line reports.
            long ranked = ResonanceWorldData.get(server()).players().values().stream().filter(r -> r.credits > 0).count();
            for (String command : List.of("/credits top", "/resonance balance top")) {
                // The screen is cleared before each command, so the instanceof check proves that
                // this command opened it; both command spellings must give the same screen.
                Minecraft.m_91087_().m_91152_(null);
                assertEquals(1, run(command));
                assertInstanceOf(LeaderboardScreen.class, screen(), command);
                List<String> text = screenText();
                int devRow = text.indexOf("Dev");
                int richRow = text.indexOf("Rich9");
                // Rows come as a name followed by its amount, so Rich9's amount is read from the
                // next entry: 900000 is shown with a space between the thousands, and Rich9 must
                // rank above Dev.
                assertTrue(richRow >= 0 && richRow < devRow && text.get(richRow + 1).equals("900 000"), text.toString());
                // The entry before Dev's name is the place with a trailing dot; stripping the dot
                // gives the number used in the summary line.
                String place = text.get(devRow - 1).replace(".", "");
                assertTrue(text.contains("Ты на " + place + " месте из " + ranked + ", на счету 700"), text.toString());
            }
            Minecraft.m_91087_().m_91152_(null);

            // Only console messages added after this count are checked.
            int before = server().getConsoleMessages().size();
            // Run with the server itself as source, so the result goes to console lines and no
            // screen opens, as the null check below asserts.
            assertEquals(1, server().m_129892_().m_230957_(server().m_129893_(), "credits top"));
            List<String> console = server().getConsoleMessages().subList(before, server().getConsoleMessages().size())
                    .stream().map(Component::getString).toList();
            assertEquals("§6§l═══ Кредиты: рейтинг ═══", console.get(0));
            assertTrue(console.stream().anyMatch(l -> l.endsWith(". §fRich9 §8· §6900 000")), console.toString());
            assertNull(screen());
        } finally {
            server().m_6846_().remove(rich);
        }
    }

    @Test
    void loginMovesTheLegacyBalanceOnceAndMirrorsIt() {
        ServerPlayer heir = newPlayer("Heir9");
        CompoundTag root = heir.getPersistentData();
        // Legacy balances are planted in three places before login: 30 in the kjs$ data, 20 at the
        // root of the persistent data and 10 under the persisted tag; login adds them, giving 30 +
        // 20 + 10 = 60.
        heir.kjs$getPersistentData().m_128405_(Credits.KEY, 30);
        root.m_128405_(Credits.KEY, 20);
        CompoundTag persisted = new CompoundTag();
        persisted.m_128405_(Credits.KEY, 10);
        root.m_128365_(Player.PERSISTED_NBT_TAG, persisted);

        server().m_6846_().placeNewPlayer(heir);
        try {
            assertEquals(60, mirrored(heir));
            // The root key is gone after login, which shows the balance was moved rather than
            // copied.
            assertFalse(root.m_128441_(Credits.KEY));
            // A fresh 20 planted at the root after login is not picked up, because the balance
            // stays 60, so the move happens only at login.
            root.m_128405_(Credits.KEY, 20);
            assertEquals(60, Credits.balance(heir));

            server().m_6846_().remove(heir);
            // While logged out, 45 is written under the persisted tag; the mirror keeps 60 until
            // the next login, which then shows 45, so that value replaces the balance rather than
            // adding to it.
            root.m_128469_(Player.PERSISTED_NBT_TAG).m_128405_(Credits.KEY, 45);
            assertEquals(60, mirrored(heir));
            server().m_6846_().placeNewPlayer(heir);
            assertEquals(45, mirrored(heir));
        } finally {
            server().m_6846_().remove(heir);
        }
    }
}
