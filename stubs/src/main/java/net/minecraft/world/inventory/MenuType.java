// Stand-in: net.minecraft.world.inventory.MenuType (to be filled).
package net.minecraft.world.inventory;

public class MenuType {
}
