// Stand-in: net.minecraft.world.level.LightLayer (to be filled).
package net.minecraft.world.level;

public class LightLayer {
}
