// Stand-in for Minecraft's ParticleOptions: a particle type with its parameters.
package net.minecraft.core.particles;

/**
 * Declares no methods, whereas Minecraft's asks for the type and the network and string forms.
 */
public interface ParticleOptions {
}
