// Stand-in: net.minecraft.core.Direction (to be filled).
package net.minecraft.core;

public class Direction {
}
