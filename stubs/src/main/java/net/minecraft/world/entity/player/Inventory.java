// Stand-in: net.minecraft.world.entity.player.Inventory (to be filled).
package net.minecraft.world.entity.player;

public class Inventory {
}
