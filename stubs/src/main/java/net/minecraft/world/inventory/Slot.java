// Stand-in: net.minecraft.world.inventory.Slot (to be filled).
package net.minecraft.world.inventory;

public class Slot {
}
