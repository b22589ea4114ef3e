// Stand-in: net.minecraft.world.level.block.DropExperienceBlock (to be filled).
package net.minecraft.world.level.block;

public class DropExperienceBlock {
}
