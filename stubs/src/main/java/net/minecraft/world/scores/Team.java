// Stand-in for Minecraft's Team: the abstract scoreboard team with its collision and name-tag rules.
package net.minecraft.world.scores;

public abstract class Team {

    /** getName */
    public abstract String m_5758_();

    /** Who a team member pushes when walking into others. */
    public enum CollisionRule {
        ALWAYS, NEVER, PUSH_OTHER_TEAMS, PUSH_OWN_TEAM
    }

    /** Who sees a team member's name tag (or death message). */
    public enum Visibility {
        ALWAYS, NEVER, HIDE_FOR_OTHER_TEAMS, HIDE_FOR_OWN_TEAM
    }
}
