// Stand-in: net.minecraft.world.inventory.ContainerLevelAccess (to be filled).
package net.minecraft.world.inventory;

public class ContainerLevelAccess {
}
