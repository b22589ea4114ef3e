// Stand-in: net.minecraft.world.level.LevelReader (to be filled).
package net.minecraft.world.level;

public class LevelReader {
}
