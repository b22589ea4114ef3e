// Stand-in: net.minecraft.world.scores.Objective (to be filled).
package net.minecraft.world.scores;

public class Objective {
}
