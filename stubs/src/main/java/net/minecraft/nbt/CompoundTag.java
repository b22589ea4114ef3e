// Stand-in: net.minecraft.nbt.CompoundTag (to be filled).
package net.minecraft.nbt;

public class CompoundTag {
}
