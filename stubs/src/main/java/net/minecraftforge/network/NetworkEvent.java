// Stand-in: net.minecraftforge.network.NetworkEvent (to be filled).
package net.minecraftforge.network;

public class NetworkEvent {
}
