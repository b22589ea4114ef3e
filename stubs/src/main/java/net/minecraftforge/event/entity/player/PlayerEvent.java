// Stand-in: net.minecraftforge.event.entity.player.PlayerEvent (to be filled).
package net.minecraftforge.event.entity.player;

public class PlayerEvent {
}
