// Stand-in for Minecraft's ServerScoreboard: the scoreboard the server keeps (objectives, scores, teams).
package net.minecraft.server;

import net.minecraft.world.scores.Scoreboard;

public class ServerScoreboard extends Scoreboard {

    /**
     * The server is not kept, unlike Minecraft's ServerScoreboard.
     */
    public ServerScoreboard(MinecraftServer server) {
    }
}
