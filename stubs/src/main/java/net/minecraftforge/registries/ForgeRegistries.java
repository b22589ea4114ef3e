// Stand-in: net.minecraftforge.registries.ForgeRegistries (to be filled).
package net.minecraftforge.registries;

public class ForgeRegistries {
}
