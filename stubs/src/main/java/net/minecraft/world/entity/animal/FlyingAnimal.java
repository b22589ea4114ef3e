// Stand-in: net.minecraft.world.entity.animal.FlyingAnimal (to be filled).
package net.minecraft.world.entity.animal;

public interface FlyingAnimal {
}
