// Stand-in: net.minecraft.nbt.Tag (to be filled).
package net.minecraft.nbt;

public class Tag {
}
