// Stand-in: net.minecraft.world.entity.ai.control.FlyingMoveControl (to be filled).
package net.minecraft.world.entity.ai.control;

public class FlyingMoveControl {
}
