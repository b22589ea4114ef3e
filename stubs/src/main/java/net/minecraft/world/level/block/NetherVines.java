// Stand-in: net.minecraft.world.level.block.NetherVines (to be filled).
package net.minecraft.world.level.block;

public class NetherVines {
}
