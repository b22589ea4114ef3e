// Stand-in: net.minecraftforge.event.entity.living.MobSpawnEvent (to be filled).
package net.minecraftforge.event.entity.living;

public class MobSpawnEvent {
}
