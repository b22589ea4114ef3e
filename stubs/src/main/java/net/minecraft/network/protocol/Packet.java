// Stand-in: net.minecraft.network.protocol.Packet (to be filled).
package net.minecraft.network.protocol;

public class Packet {
}
