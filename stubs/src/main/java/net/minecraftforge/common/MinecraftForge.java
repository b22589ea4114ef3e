// Stand-in: net.minecraftforge.common.MinecraftForge (to be filled).
package net.minecraftforge.common;

public class MinecraftForge {
}
