// Stand-in: net.minecraftforge.registries.IForgeRegistry (to be filled).
package net.minecraftforge.registries;

public class IForgeRegistry {
}
