// Stand-in: net.minecraft.world.item.ArmorItem (to be filled).
package net.minecraft.world.item;

public class ArmorItem {
}
