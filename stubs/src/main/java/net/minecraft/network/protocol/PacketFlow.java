// Stand-in: net.minecraft.network.protocol.PacketFlow (to be filled).
package net.minecraft.network.protocol;

public class PacketFlow {
}
