// Stand-in: net.minecraft.world.entity.ai.goal.LookAtPlayerGoal (to be filled).
package net.minecraft.world.entity.ai.goal;

public class LookAtPlayerGoal {
}
