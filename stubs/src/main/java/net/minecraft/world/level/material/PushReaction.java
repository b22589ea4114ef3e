// Stand-in: net.minecraft.world.level.material.PushReaction (to be filled).
package net.minecraft.world.level.material;

public class PushReaction {
}
