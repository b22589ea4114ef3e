/*
 * Tests what login does to a player's path state, using two extra players created on the running
 * server. join() builds a ServerPlayer with a UUID taken from its name, attaches a packet
 * listener, installs the given PlayerPersisted tag and places the player near x 8010 before
 * placeNewPlayer. The test compares a newcomer with empty data against a returning Mystic, then
 * steps ticks up to the path-screen delay. leave() removes both players in finally, so later tests
 * see only Dev.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.game;
import static com.valvomex.piglinresonance.GameBoot.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.valvomex.piglinresonance.path.ClassService;
import com.valvomex.piglinresonance.world.ResonanceWorldData;

import dev.latvian.mods.kubejs.stages.Stages;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import org.junit.jupiter.api.Test;

/** A player's first login: the join is noted, the path screen follows after the delay, the path team is joined and shown in the tab list. */
class PathLoginTest {

    /** Logs a second player in, with the given saved PlayerPersisted data, standing in the area. */
    static ServerPlayer join(String name, CompoundTag persisted) {
        MinecraftServer server = game().server();
        // nameUUIDFromBytes gives the same UUID for the same name on every run, so the world data
        // for a name maps to one player.
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(),
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        // Only the constructor's linking of the listener to the player is needed; the instance
        // itself is not kept.
        new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), player);
        // Set before placeNewPlayer so login handling sees the saved path and first join.
        player.getPersistentData().m_128365_("PlayerPersisted", persisted);
        player.m_6027_(8010.5, 64, 0.5);
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    static void leave(ServerPlayer player) {
        game().server().m_6846_().remove(player);
    }

    @Test
    void firstLoginNotesTheJoinAndOpensThePathScreenAfterTheDelay() {
        ServerPlayer newcomer = join("Newcomer8", new CompoundTag());
        CompoundTag veteranData = new CompoundTag();
        veteranData.m_128359_("piglinresonanceClass", "mystic");
        // A first join 1000 ms after the epoch is far more than a day back, so the veteran's free
        // window is spent and reads 0.
        veteranData.m_128356_("piglinresonanceFirstJoin", 1000L);
        ServerPlayer veteran = join("Veteran8", veteranData);
        try {
            long free = ClassService.freeSecondsLeft(newcomer);
            // A first join noted at login leaves between 24 h minus a minute and 24 h of free
            // window, which allows for the time the test takes.
            assertTrue(free > 24 * 3600 - 60 && free <= 24 * 3600, "free window from the first join: " + free);
            // The join also records the player's name in ResonanceWorldData under the player's
            // UUID.
            assertEquals("Newcomer8", ResonanceWorldData.get(game().server()).player(newcomer.m_20148_()).name);
            assertNull(newcomer.m_5647_());
            // a returning Mystic keeps the first join, gets the path stage and the Mystic team, and no screen
            assertEquals(0, ClassService.freeSecondsLeft(veteran));
            assertTrue(Stages.get(veteran).has("resonance_path_mystic"));
            assertEquals("resonance_mystic", veteran.m_5647_().m_5758_());
            // The tab list name is the player's name followed by the configured Mystic suffix.
            assertEquals("Veteran8" + RiftConfig.TEAMS_MYSTIC_SUFFIX.get(), veteran.getTabListDisplayName().getString());

            // One tick short of CLASS_SCREEN_DELAY_TICKS nothing has been sent. The next tick
            // sends the screen and sets the welcome flag, but only for the player without a path.
            ticks(ResonanceConfig.CLASS_SCREEN_DELAY_TICKS.get() - 1);
            assertFalse(ClassService.welcomed(newcomer));
            ticks(1);
            assertTrue(ClassService.welcomed(newcomer), "the path screen (with the welcome) was sent");
            assertFalse(ClassService.welcomed(veteran));
        } finally {
            leave(newcomer);
            leave(veteran);
        }
    }
}
