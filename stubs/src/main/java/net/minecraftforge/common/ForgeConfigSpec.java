// Stand-in: net.minecraftforge.common.ForgeConfigSpec (to be filled).
package net.minecraftforge.common;

public class ForgeConfigSpec {
}
