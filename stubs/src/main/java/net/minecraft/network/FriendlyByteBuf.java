// Stand-in: net.minecraft.network.FriendlyByteBuf (to be filled).
package net.minecraft.network;

public class FriendlyByteBuf {
}
