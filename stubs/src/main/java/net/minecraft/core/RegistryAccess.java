// Stand-in: net.minecraft.core.RegistryAccess (to be filled).
package net.minecraft.core;

public class RegistryAccess {
}
