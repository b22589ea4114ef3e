// Stand-in: net.minecraftforge.common.ForgeSpawnEggItem (to be filled).
package net.minecraftforge.common;

public class ForgeSpawnEggItem {
}
