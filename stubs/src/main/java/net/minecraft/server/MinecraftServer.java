// Stand-in: net.minecraft.server.MinecraftServer (to be filled).
package net.minecraft.server;

public class MinecraftServer {
}
