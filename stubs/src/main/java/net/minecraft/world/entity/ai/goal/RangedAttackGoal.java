// Stand-in: net.minecraft.world.entity.ai.goal.RangedAttackGoal (to be filled).
package net.minecraft.world.entity.ai.goal;

public class RangedAttackGoal {
}
