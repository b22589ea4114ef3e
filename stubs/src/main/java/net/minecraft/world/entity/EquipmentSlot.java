// Stand-in: net.minecraft.world.entity.EquipmentSlot (to be filled).
package net.minecraft.world.entity;

public class EquipmentSlot {
}
