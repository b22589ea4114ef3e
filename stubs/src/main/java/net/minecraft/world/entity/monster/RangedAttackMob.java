// Stand-in: net.minecraft.world.entity.monster.RangedAttackMob (to be filled).
package net.minecraft.world.entity.monster;

public interface RangedAttackMob {
}
