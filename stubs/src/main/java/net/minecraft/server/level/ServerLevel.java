// Stand-in: net.minecraft.server.level.ServerLevel (to be filled).
package net.minecraft.server.level;

public class ServerLevel {
}
