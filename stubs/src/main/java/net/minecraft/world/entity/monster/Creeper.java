// Stand-in: net.minecraft.world.entity.monster.Creeper (to be filled).
package net.minecraft.world.entity.monster;

public class Creeper {
}
