// Stand-in for Minecraft's ClientLevel: the client's view of the player's level; in the one-JVM stand-in it shares that server level's blocks, entities, time and weather.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Level source;

    /** A client view of the given (server) level. */
    public ClientLevel(Level source) {
        super(source);
        this.source = source;
    }

    /** setBlock: the client only predicts; the server's change is what this view shows. */
    @Override
    public boolean m_7731_(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state, int flags) {
        // Sets nothing, unlike Minecraft, where the client copy changes.
        return false;
    }

    /** addFreshEntity: the server adds entities; this view shows them. */
    @Override
    public boolean m_7967_(net.minecraft.world.entity.Entity entity) {
        return false;
    }

    /** The level this view shows. */
    public Level source() {
        return source;
    }
}
