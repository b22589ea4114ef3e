// Stand-in: net.minecraft.world.item.PlaceOnWaterBlockItem (to be filled).
package net.minecraft.world.item;

public class PlaceOnWaterBlockItem {
}
