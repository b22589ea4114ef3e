// Stand-in: net.minecraft.world.entity.decoration.ItemFrame (to be filled).
package net.minecraft.world.entity.decoration;

public class ItemFrame {
}
