// Stand-in: net.minecraft.world.entity.MobType (to be filled).
package net.minecraft.world.entity;

public class MobType {
}
