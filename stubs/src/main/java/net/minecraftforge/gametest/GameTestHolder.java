// Stand-in: net.minecraftforge.gametest.GameTestHolder (to be filled).
package net.minecraftforge.gametest;

public @interface GameTestHolder {
}
