// Stand-in for Minecraft's PlayerList: the players logged in to the server, the operators, and broadcasts to all.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Logs a player in: adds it to the list and to its level (if not there yet), then fires
     * PlayerLoggedInEvent.
     */
    public void placeNewPlayer(ServerPlayer player) {
        if (players.contains(player)) {
            return;
        }
        players.add(player);
        ServerLevel level = (ServerLevel) player.m_9236_();
        if (!level.m_6907_().contains(player)) {
            level.m_7967_(player);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Logs a player out: fires PlayerLoggedOutEvent, then takes it out of its level and the list. */
    public void remove(ServerPlayer player) {
        if (!players.contains(player)) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    /** Gives the player operator rights (permission level 4). */
    public void op(GameProfile profile) {
        ops.add(profile.getId());
    }

    public void deop(GameProfile profile) {
        ops.remove(profile.getId());
    }

    /** isOp */
    public boolean m_11303_(GameProfile profile) {
        return ops.contains(profile.getId());
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return Collections.unmodifiableList(players);
    }

    /** getPlayer: null when no player with that id is online. */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) {
            if (p.m_20148_().equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** getPlayerCount */
    public int m_11309_() {
        return players.size();
    }

    /** broadcastSystemMessage: to the console and every player (in the action bar when overlay). */
    public void m_240416_(Component message, boolean overlay) {
        server.m_213846_(message);
        for (ServerPlayer p : new ArrayList<>(players)) {
            if (overlay) {
                p.m_5661_(message, true);
            } else {
                p.m_213846_(message);
            }
        }
    }
}
