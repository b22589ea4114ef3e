// Stand-in: net.minecraft.Util (to be filled).
package net.minecraft;

public class Util {
}
