// Stand-in for Minecraft's PlayerList: the players logged in to the server, the operators, and broadcasts to all.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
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
     * Logs a player in: adds it to the list and to its level, makes its tab-list entry, then fires
     * PlayerLoggedInEvent.
     */
    public void placeNewPlayer(ServerPlayer player) {
        if (players.contains(player)) {
            return;
        }
        players.add(player);
        player.m_284548_().m_8834_(player);
        player.refreshTabListName();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Logs a player out: fires PlayerLoggedOutEvent, then takes it out of its level and the list. */
    public void remove(ServerPlayer player) {
        if (!players.contains(player)) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_284548_().m_143261_(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    /**
     * Brings a player back after death at the overworld's spawn point with full health, then fires
     * PlayerRespawnEvent. (The game makes a new player object; the same one is reused here.)
     */
    public ServerPlayer respawn(ServerPlayer player, boolean endConquered) {
        ServerLevel from = player.m_284548_();
        ServerLevel to = server.m_129783_() != null ? server.m_129783_() : from;
        from.m_143261_(player, Entity.RemovalReason.DISCARDED);
        player.m_146912_();
        player.f_20919_ = 0;
        player.m_21153_(player.m_21233_());
        // Only the world spawn is used; bed and anchor spawn points are ignored here, unlike
        // Minecraft.
        BlockPos spawn = to.m_220360_();
        player.m_284535_(to);
        player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0F, 0.0F);
        to.m_8845_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, endConquered));
        return player;
    }

    /** Gives the player operator rights (permission level 4). */
    public void op(GameProfile profile) {
        // Kept in memory only; Minecraft also stores a permission level and saves it to ops.json.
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
        // A read-only view here; Minecraft hands out its own mutable list.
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
