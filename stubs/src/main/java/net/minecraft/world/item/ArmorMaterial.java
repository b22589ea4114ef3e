// Stand-in: net.minecraft.world.item.ArmorMaterial (to be filled).
package net.minecraft.world.item;

public interface ArmorMaterial {
}
