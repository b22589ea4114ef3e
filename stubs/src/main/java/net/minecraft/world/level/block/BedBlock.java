// Stand-in: net.minecraft.world.level.block.BedBlock (to be filled).
package net.minecraft.world.level.block;

public class BedBlock {
}
