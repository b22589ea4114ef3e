// Stand-in for Forge's NetworkDirection: which way a packet travels (client to server or server to client).
package net.minecraftforge.network;

import net.minecraftforge.fml.LogicalSide;

public enum NetworkDirection {
    PLAY_TO_SERVER(LogicalSide.CLIENT, LogicalSide.SERVER),
    PLAY_TO_CLIENT(LogicalSide.SERVER, LogicalSide.CLIENT);

    /**
     * The sides are dropped here; Forge keeps them and returns them.
     */
    NetworkDirection(LogicalSide origin, LogicalSide reception) {
    }
}
