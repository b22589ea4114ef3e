// Stand-in: net.minecraft.world.level.block.ButtonBlock (to be filled).
package net.minecraft.world.level.block;

public class ButtonBlock {
}
