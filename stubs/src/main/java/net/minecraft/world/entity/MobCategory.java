// Stand-in: net.minecraft.world.entity.MobCategory (to be filled).
package net.minecraft.world.entity;

public class MobCategory {
}
