// Stand-in for Minecraft's CollisionContext: who is asking for a shape; the stand-in only has the empty context.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    /** empty */
    static CollisionContext m_82749_() {
        return EmptyCollisionContext.INSTANCE;
    }
}

/** The context used when no entity is involved. */
final class EmptyCollisionContext implements CollisionContext {
    static final EmptyCollisionContext INSTANCE = new EmptyCollisionContext();

    private EmptyCollisionContext() {
    }
}
