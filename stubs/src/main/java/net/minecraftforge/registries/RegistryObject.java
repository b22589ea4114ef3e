// Stand-in: net.minecraftforge.registries.RegistryObject (to be filled).
package net.minecraftforge.registries;

public class RegistryObject {
}
