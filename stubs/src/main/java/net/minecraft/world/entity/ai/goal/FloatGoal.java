// Stand-in: net.minecraft.world.entity.ai.goal.FloatGoal (to be filled).
package net.minecraft.world.entity.ai.goal;

public class FloatGoal {
}
