// Stand-in: net.minecraft.world.entity.animal.Pig (to be filled).
package net.minecraft.world.entity.animal;

public class Pig {
}
