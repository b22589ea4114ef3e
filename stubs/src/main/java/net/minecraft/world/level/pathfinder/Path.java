// Stand-in: net.minecraft.world.level.pathfinder.Path (to be filled).
package net.minecraft.world.level.pathfinder;

public class Path {
}
