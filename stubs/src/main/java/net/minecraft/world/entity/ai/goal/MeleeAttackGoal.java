// Stand-in: net.minecraft.world.entity.ai.goal.MeleeAttackGoal (to be filled).
package net.minecraft.world.entity.ai.goal;

public class MeleeAttackGoal {
}
