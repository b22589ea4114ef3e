// Stand-in: net.minecraft.world.Containers (to be filled).
package net.minecraft.world;

public class Containers {
}
