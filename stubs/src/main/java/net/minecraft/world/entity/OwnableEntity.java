// Stand-in: net.minecraft.world.entity.OwnableEntity (to be filled).
package net.minecraft.world.entity;

public class OwnableEntity {
}
