// Stand-in: net.minecraft.world.level.block.CampfireBlock (to be filled).
package net.minecraft.world.level.block;

public class CampfireBlock {
}
