// Stand-in: net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity (to be filled).
package net.minecraft.world.level.block.entity;

public class RandomizableContainerBlockEntity {
}
