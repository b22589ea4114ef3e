// Stand-in: net.minecraftforge.event.entity.player.PlayerInteractEvent (to be filled).
package net.minecraftforge.event.entity.player;

public class PlayerInteractEvent {
}
