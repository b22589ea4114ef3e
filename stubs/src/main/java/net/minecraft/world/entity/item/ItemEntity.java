// Stand-in: net.minecraft.world.entity.item.ItemEntity (to be filled).
package net.minecraft.world.entity.item;

public class ItemEntity {
}
