// Stand-in: net.minecraft.gametest.framework.GameTestHelper (to be filled).
package net.minecraft.gametest.framework;

public class GameTestHelper {
}
