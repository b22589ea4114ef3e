// Stand-in: net.minecraft.world.entity.EntityType (to be filled).
package net.minecraft.world.entity;

public class EntityType {
}
