// Stand-in: net.minecraftforge.registries.ForgeRegistry (to be filled).
package net.minecraftforge.registries;

public class ForgeRegistry {
}
