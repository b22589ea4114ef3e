// Stand-in: net.minecraft.world.level.block.entity.BlockEntityType (to be filled).
package net.minecraft.world.level.block.entity;

public class BlockEntityType {
}
