// Stand-in for Minecraft's FlyingAnimal: an animal that can be in flight.
package net.minecraft.world.entity.animal;

public interface FlyingAnimal {
    /** isFlying */
    boolean m_29443_();
}
