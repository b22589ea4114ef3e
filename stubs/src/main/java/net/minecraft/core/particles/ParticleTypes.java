// Stand-in: net.minecraft.core.particles.ParticleTypes (to be filled).
package net.minecraft.core.particles;

public class ParticleTypes {
}
