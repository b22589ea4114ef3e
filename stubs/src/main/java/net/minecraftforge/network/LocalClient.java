// Part of the Forge network stand-in (not a Forge class): the game's single local client, whose player is the one client-bound packets reach.
package net.minecraftforge.network;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class LocalClient {

    private LocalClient() {
    }

    /** The client's player, or null before a player has joined. */
    public static LocalPlayer player() {
        return Minecraft.m_91087_().f_91074_;
    }

    /** True when this server player is the one playing on the local client. */
    public static boolean isLocal(ServerPlayer player) {
        LocalPlayer local = player();
        return local != null && local.m_20148_().equals(player.m_20148_());
    }

    /** The server's player for the local client, or null when there is no client player or server. */
    public static ServerPlayer serverPlayer() {
        LocalPlayer local = player();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (local == null || server == null) {
            return null;
        }
        UUID id = local.m_20148_();
        return server.m_6846_().m_11259_(id);
    }
}
