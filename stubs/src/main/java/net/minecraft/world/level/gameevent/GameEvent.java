// Stand-in: net.minecraft.world.level.gameevent.GameEvent (to be filled).
package net.minecraft.world.level.gameevent;

public class GameEvent {
}
