// Stand-in: net.minecraftforge.network.NetworkRegistry (to be filled).
package net.minecraftforge.network;

public class NetworkRegistry {
}
