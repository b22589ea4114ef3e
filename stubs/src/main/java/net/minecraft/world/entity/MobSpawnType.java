// Stand-in: net.minecraft.world.entity.MobSpawnType (to be filled).
package net.minecraft.world.entity;

public class MobSpawnType {
}
