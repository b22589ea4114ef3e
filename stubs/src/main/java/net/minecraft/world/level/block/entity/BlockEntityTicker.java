// Stand-in: net.minecraft.world.level.block.entity.BlockEntityTicker (to be filled).
package net.minecraft.world.level.block.entity;

public class BlockEntityTicker {
}
