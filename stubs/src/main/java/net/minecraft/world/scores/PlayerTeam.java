// Stand-in: net.minecraft.world.scores.PlayerTeam (to be filled).
package net.minecraft.world.scores;

public class PlayerTeam {
}
