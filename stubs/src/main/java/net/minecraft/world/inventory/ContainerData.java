// Stand-in: net.minecraft.world.inventory.ContainerData (to be filled).
package net.minecraft.world.inventory;

public class ContainerData {
}
