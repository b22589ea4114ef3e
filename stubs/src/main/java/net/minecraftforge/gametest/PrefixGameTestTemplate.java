// Stand-in: net.minecraftforge.gametest.PrefixGameTestTemplate (to be filled).
package net.minecraftforge.gametest;

public @interface PrefixGameTestTemplate {
}
