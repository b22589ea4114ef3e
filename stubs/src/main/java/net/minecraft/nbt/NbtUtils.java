// Stand-in: net.minecraft.nbt.NbtUtils (to be filled).
package net.minecraft.nbt;

public class NbtUtils {
}
