// Stand-in for Minecraft's Mirror: flipping a structure left-right or front-back.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    /**
     * Minecraft's Mirror also has NONE; this stub lacks it.
     */
    LEFT_RIGHT,
    FRONT_BACK;

    /** getRotation: the turn that mirrors a facing; a half turn for facings across the mirror axis. */
    public Rotation m_54846_(Direction direction) {
        boolean alongZ = direction == Direction.NORTH || direction == Direction.SOUTH;
        boolean alongX = direction == Direction.WEST || direction == Direction.EAST;
        if ((this == LEFT_RIGHT && alongZ) || (this == FRONT_BACK && alongX)) return Rotation.CLOCKWISE_180;
        return Rotation.NONE;
    }
}
