// Stand-in: net.minecraft.world.entity.ai.util.DefaultRandomPos (to be filled).
package net.minecraft.world.entity.ai.util;

public class DefaultRandomPos {
}
