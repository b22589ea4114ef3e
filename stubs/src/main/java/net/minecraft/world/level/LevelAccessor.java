// Stand-in: net.minecraft.world.level.LevelAccessor (to be filled).
package net.minecraft.world.level;

public class LevelAccessor {
}
