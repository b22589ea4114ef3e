// Stand-in: net.minecraft.world.entity.PathfinderMob (to be filled).
package net.minecraft.world.entity;

public class PathfinderMob {
}
