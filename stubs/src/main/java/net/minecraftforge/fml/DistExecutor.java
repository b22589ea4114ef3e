// Stand-in: net.minecraftforge.fml.DistExecutor (to be filled).
package net.minecraftforge.fml;

public class DistExecutor {
}
