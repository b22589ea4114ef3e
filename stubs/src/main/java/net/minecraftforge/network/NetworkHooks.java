// Stand-in: net.minecraftforge.network.NetworkHooks (to be filled).
package net.minecraftforge.network;

public class NetworkHooks {
}
