// Stand-in: net.minecraft.nbt.ListTag (to be filled).
package net.minecraft.nbt;

public class ListTag {
}
