// Stand-in for Forge's NetworkEvent: the Context a packet handler gets (sender, main-thread work).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {

    /** What a handler knows about the packet it handles. */
    public static class Context {
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent a server-bound packet; null for a client-bound one. */
        public ServerPlayer getSender() {
            return sender;
        }

        /**
         * Runs work on the game's main thread; packets are handled on that thread here, so it runs at once.
         */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            runnable.run();
            return CompletableFuture.completedFuture(null);
        }

        /**
         * The flag is dropped here; Forge stores it for its packet dispatcher.
         */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
