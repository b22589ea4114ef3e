// Stand-in: net.minecraft.world.level.block.RespawnAnchorBlock (to be filled).
package net.minecraft.world.level.block;

public class RespawnAnchorBlock {
}
