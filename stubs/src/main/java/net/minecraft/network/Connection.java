// Stand-in: net.minecraft.network.Connection (to be filled).
package net.minecraft.network;

public class Connection {
}
