// Stand-in: net.minecraft.core.registries.BuiltInRegistries (to be filled).
package net.minecraft.core.registries;

public class BuiltInRegistries {
}
