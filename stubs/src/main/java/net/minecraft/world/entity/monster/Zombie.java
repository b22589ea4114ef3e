// Stand-in: net.minecraft.world.entity.monster.Zombie (to be filled).
package net.minecraft.world.entity.monster;

public class Zombie {
}
