// Stand-in: net.minecraft.server.network.ServerGamePacketListenerImpl (to be filled).
package net.minecraft.server.network;

public class ServerGamePacketListenerImpl {
}
