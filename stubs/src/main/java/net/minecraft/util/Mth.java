// Stand-in: net.minecraft.util.Mth (to be filled).
package net.minecraft.util;

public class Mth {
}
