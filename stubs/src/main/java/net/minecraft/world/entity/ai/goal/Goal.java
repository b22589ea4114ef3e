// Stand-in: net.minecraft.world.entity.ai.goal.Goal (to be filled).
package net.minecraft.world.entity.ai.goal;

public class Goal {
}
