// Stand-in: net.minecraft.nbt.IntArrayTag (to be filled).
package net.minecraft.nbt;

public class IntArrayTag {
}
