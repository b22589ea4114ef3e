// Stand-in: net.minecraft.server.level.ServerPlayer (to be filled).
package net.minecraft.server.level;

public class ServerPlayer {
}
