// Stand-in: net.minecraft.world.entity.decoration.ArmorStand (to be filled).
package net.minecraft.world.entity.decoration;

public class ArmorStand {
}
