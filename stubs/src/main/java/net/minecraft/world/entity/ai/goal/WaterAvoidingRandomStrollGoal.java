// Stand-in: net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal (to be filled).
package net.minecraft.world.entity.ai.goal;

public class WaterAvoidingRandomStrollGoal {
}
