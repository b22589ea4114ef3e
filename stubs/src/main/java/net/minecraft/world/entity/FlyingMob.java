// Stand-in: net.minecraft.world.entity.FlyingMob (to be filled).
package net.minecraft.world.entity;

public class FlyingMob {
}
