// Stand-in: net.minecraft.world.level.block.BaseEntityBlock (to be filled).
package net.minecraft.world.level.block;

public class BaseEntityBlock {
}
