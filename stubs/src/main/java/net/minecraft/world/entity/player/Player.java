// Stand-in: net.minecraft.world.entity.player.Player (to be filled).
package net.minecraft.world.entity.player;

public class Player {
}
