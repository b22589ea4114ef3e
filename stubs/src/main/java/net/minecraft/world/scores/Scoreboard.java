// Stand-in: net.minecraft.world.scores.Scoreboard (to be filled).
package net.minecraft.world.scores;

public class Scoreboard {
}
