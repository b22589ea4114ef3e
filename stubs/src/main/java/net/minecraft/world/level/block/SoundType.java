// Stand-in: net.minecraft.world.level.block.SoundType (to be filled).
package net.minecraft.world.level.block;

public class SoundType {
}
