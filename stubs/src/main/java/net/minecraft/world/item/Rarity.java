// Stand-in: net.minecraft.world.item.Rarity (to be filled).
package net.minecraft.world.item;

public class Rarity {
}
