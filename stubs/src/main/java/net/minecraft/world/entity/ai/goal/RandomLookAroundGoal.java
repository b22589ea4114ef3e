// Stand-in: net.minecraft.world.entity.ai.goal.RandomLookAroundGoal (to be filled).
package net.minecraft.world.entity.ai.goal;

public class RandomLookAroundGoal {
}
