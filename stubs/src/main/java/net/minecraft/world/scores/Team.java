// Stand-in: net.minecraft.world.scores.Team (to be filled).
package net.minecraft.world.scores;

public class Team {
}
