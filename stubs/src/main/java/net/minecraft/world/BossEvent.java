// Stand-in: net.minecraft.world.BossEvent (to be filled).
package net.minecraft.world;

public class BossEvent {
}
