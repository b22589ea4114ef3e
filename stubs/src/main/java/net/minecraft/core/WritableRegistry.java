// Stand-in for Minecraft's WritableRegistry: a registry values can be added to.
package net.minecraft.core;

/**
 * Declares no register method, unlike Minecraft's; values go in through MappedRegistry.register.
 */
public interface WritableRegistry<T> extends Registry<T> {
}
