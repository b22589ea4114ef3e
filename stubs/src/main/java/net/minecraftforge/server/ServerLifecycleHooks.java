// Stand-in for Forge's ServerLifecycleHooks: knows the running server and fires the server start/stop events.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class ServerLifecycleHooks {

    private static volatile MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    /** The running server, or null when none runs. */
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Makes the server the current one, before its levels and data are loaded. */
    public static void handleServerAboutToStart(MinecraftServer server) {
        // No ServerAboutToStartEvent is posted here, unlike Forge, which fires it on the game bus.
        currentServer = server;
    }

    /** Fires ServerStartedEvent once the server is ready. */
    public static void handleServerStarted(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    /** Fires ServerStoppedEvent and forgets the server. */
    public static void handleServerStopped(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        if (currentServer == server) {
            currentServer = null;
        }
    }
}
