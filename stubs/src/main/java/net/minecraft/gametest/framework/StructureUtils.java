// Stand-in: net.minecraft.gametest.framework.StructureUtils (to be filled).
package net.minecraft.gametest.framework;

public class StructureUtils {
}
