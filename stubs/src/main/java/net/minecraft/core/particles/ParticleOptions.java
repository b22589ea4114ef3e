// Stand-in: net.minecraft.core.particles.ParticleOptions (to be filled).
package net.minecraft.core.particles;

public class ParticleOptions {
}
