// Stand-in: net.minecraft.world.level.ClipContext (to be filled).
package net.minecraft.world.level;

public class ClipContext {
}
