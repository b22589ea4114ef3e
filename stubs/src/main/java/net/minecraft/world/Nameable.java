// Stand-in: net.minecraft.world.Nameable (to be filled).
package net.minecraft.world;

public interface Nameable {
}
