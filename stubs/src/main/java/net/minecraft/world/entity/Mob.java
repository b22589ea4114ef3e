// Stand-in: net.minecraft.world.entity.Mob (to be filled).
package net.minecraft.world.entity;

public class Mob {
}
