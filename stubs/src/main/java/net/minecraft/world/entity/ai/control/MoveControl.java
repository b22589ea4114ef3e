// Stand-in for Minecraft's MoveControl: where the mob wants to move; nothing steers it here.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class MoveControl {
    public MoveControl(Mob mob) {
    }
}
