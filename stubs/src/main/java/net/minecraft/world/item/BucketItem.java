// Stand-in: net.minecraft.world.item.BucketItem (to be filled).
package net.minecraft.world.item;

public class BucketItem {
}
