// Stand-in: net.minecraft.server.ServerScoreboard (to be filled).
package net.minecraft.server;

public class ServerScoreboard {
}
