// Stand-in: net.minecraft.core.Registry (to be filled).
package net.minecraft.core;

public class Registry {
}
