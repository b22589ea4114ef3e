// Stand-in for Minecraft's Score: one holder's integer value on one objective.
package net.minecraft.world.scores;

public class Score {

    private int score;

    public Score(Scoreboard scoreboard, Objective objective, String owner) {
    }

    /** getScore */
    public int m_83400_() {
        return score;
    }

    /** setScore */
    public void m_83402_(int score) {
        // No scoreboard is notified here, unlike the game.
        this.score = score;
    }

}
