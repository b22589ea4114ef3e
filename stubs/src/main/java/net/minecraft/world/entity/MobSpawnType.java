// Stand-in for Minecraft's MobSpawnType: why a mob was spawned.
package net.minecraft.world.entity;

/**
 * Minecraft also has SPAWNER, CHUNK_GENERATION, BREEDING and more.
 */
public enum MobSpawnType {
    NATURAL,
    MOB_SUMMONED,
    EVENT,
    REINFORCEMENT,
    TRIGGERED,
    SPAWN_EGG,
    COMMAND,
    PATROL
}
