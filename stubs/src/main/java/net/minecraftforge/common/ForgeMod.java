// Stand-in: net.minecraftforge.common.ForgeMod (to be filled).
package net.minecraftforge.common;

public class ForgeMod {
}
