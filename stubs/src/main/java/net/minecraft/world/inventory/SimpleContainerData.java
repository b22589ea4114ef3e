// Stand-in: net.minecraft.world.inventory.SimpleContainerData (to be filled).
package net.minecraft.world.inventory;

public class SimpleContainerData {
}
