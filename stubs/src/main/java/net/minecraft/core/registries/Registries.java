// Stand-in: net.minecraft.core.registries.Registries (to be filled).
package net.minecraft.core.registries;

public class Registries {
}
