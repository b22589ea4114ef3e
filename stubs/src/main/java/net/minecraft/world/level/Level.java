// Stand-in: net.minecraft.world.level.Level (to be filled).
package net.minecraft.world.level;

public class Level {
}
