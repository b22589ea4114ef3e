// Stand-in: net.minecraft.world.entity.AreaEffectCloud (to be filled).
package net.minecraft.world.entity;

public class AreaEffectCloud {
}
