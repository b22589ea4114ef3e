// Stand-in: net.minecraft.world.entity.Entity (to be filled).
package net.minecraft.world.entity;

public class Entity {
}
