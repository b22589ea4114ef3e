// Stand-in: net.minecraft.world.entity.NeutralMob (to be filled).
package net.minecraft.world.entity;

public class NeutralMob {
}
