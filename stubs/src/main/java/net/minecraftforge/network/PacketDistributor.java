// Stand-in: net.minecraftforge.network.PacketDistributor (to be filled).
package net.minecraftforge.network;

public class PacketDistributor {
}
