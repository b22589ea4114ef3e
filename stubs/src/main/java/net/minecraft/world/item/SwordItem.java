// Stand-in: net.minecraft.world.item.SwordItem (to be filled).
package net.minecraft.world.item;

public class SwordItem {
}
