// Stand-in: net.minecraft.world.level.block.grower.AbstractTreeGrower (to be filled).
package net.minecraft.world.level.block.grower;

public class AbstractTreeGrower {
}
