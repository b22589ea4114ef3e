// Stand-in: net.minecraft.server.level.ServerBossEvent (to be filled).
package net.minecraft.server.level;

public class ServerBossEvent {
}
