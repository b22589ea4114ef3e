// Stand-in: net.minecraft.world.entity.monster.Monster (to be filled).
package net.minecraft.world.entity.monster;

public class Monster {
}
