// Stand-in for Minecraft's DefaultRandomPos: random target spots around a mob (no walkability check).
package net.minecraft.world.entity.ai.util;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    /** getPos: a random block centre within the ranges around the mob. */
    public static Vec3 m_148403_(PathfinderMob mob, int horizontal, int vertical) {
        RandomSource random = mob.m_217043_();
        double x = Math.floor(mob.m_20185_()) + random.m_188503_(2 * horizontal + 1) - horizontal + 0.5;
        double y = Math.floor(mob.m_20186_()) + random.m_188503_(2 * vertical + 1) - vertical;
        double z = Math.floor(mob.m_20189_()) + random.m_188503_(2 * horizontal + 1) - horizontal + 0.5;
        // Never null here; Minecraft's gives null when it finds no walkable spot.
        return new Vec3(x, y, z);
    }

    /** getPosAway: a random spot within the ranges on the side of the mob facing away from a point. */
    public static Vec3 m_148407_(PathfinderMob mob, int horizontal, int vertical, Vec3 awayFrom) {
        RandomSource random = mob.m_217043_();
        double ax = mob.m_20185_() - awayFrom.f_82479_;
        double az = mob.m_20189_() - awayFrom.f_82481_;
        for (int i = 0; i < 10; i++) {
            double dx = random.m_188503_(2 * horizontal + 1) - horizontal;
            double dz = random.m_188503_(2 * horizontal + 1) - horizontal;
            if (dx * ax + dz * az <= 0 && (ax != 0 || az != 0)) continue;
            double dy = random.m_188503_(2 * vertical + 1) - vertical;
            return new Vec3(Math.floor(mob.m_20185_()) + dx + 0.5, Math.floor(mob.m_20186_()) + dy,
                    Math.floor(mob.m_20189_()) + dz + 0.5);
        }
        return null;
    }
}
