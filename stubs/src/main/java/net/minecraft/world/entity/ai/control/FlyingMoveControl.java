// Stand-in for Minecraft's FlyingMoveControl: the move control of flying mobs; nothing steers here.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class FlyingMoveControl extends MoveControl {
    /**
     * Both extra arguments are ignored here; Minecraft's control steers by them.
     */
    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
    }
}
