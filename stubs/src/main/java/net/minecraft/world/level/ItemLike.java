// Stand-in: net.minecraft.world.level.ItemLike (to be filled).
package net.minecraft.world.level;

public class ItemLike {
}
