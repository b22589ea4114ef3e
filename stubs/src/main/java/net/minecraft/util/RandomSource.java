// Stand-in: net.minecraft.util.RandomSource (to be filled).
package net.minecraft.util;

public class RandomSource {
}
