// Stand-in: net.minecraft.util.GsonHelper (to be filled).
package net.minecraft.util;

public class GsonHelper {
}
