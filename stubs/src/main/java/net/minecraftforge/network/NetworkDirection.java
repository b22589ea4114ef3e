// Stand-in: net.minecraftforge.network.NetworkDirection (to be filled).
package net.minecraftforge.network;

public class NetworkDirection {
}
