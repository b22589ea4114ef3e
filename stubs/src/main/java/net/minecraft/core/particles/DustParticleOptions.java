// Stand-in: net.minecraft.core.particles.DustParticleOptions (to be filled).
package net.minecraft.core.particles;

public class DustParticleOptions {
}
