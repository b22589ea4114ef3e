// Stand-in for Minecraft's Team: the abstract scoreboard team with its collision and name-tag rules.
package net.minecraft.world.scores;

public abstract class Team {

    /** getName */
    public abstract String m_5758_();

    /** Who a team member pushes when walking into others. */
    public enum CollisionRule {
        /**
         * Only ALWAYS exists here; the game also has NEVER and team-based choices.
         */
        ALWAYS
    }

    /** Who sees a team member's name tag (or death message). */
    public enum Visibility {
        ALWAYS
    }
}
