// Stand-in: net.minecraft.world.Container (to be filled).
package net.minecraft.world;

public interface Container {
}
