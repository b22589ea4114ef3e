// Stand-in: net.minecraft.world.entity.monster.Enemy (to be filled).
package net.minecraft.world.entity.monster;

public class Enemy {
}
