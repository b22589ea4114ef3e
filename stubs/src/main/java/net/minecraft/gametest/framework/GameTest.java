// Stand-in: net.minecraft.gametest.framework.GameTest (to be filled).
package net.minecraft.gametest.framework;

public @interface GameTest {
}
