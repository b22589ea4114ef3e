// Stand-in: net.minecraft.world.level.block.entity.BlockEntity (to be filled).
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
