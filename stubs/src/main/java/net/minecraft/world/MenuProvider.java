// Stand-in: net.minecraft.world.MenuProvider (to be filled).
package net.minecraft.world;

public interface MenuProvider {
}
