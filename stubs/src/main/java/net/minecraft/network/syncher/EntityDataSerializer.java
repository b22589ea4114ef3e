// Stand-in for Minecraft's EntityDataSerializer: names the value type of a synched entity field.
package net.minecraft.network.syncher;

/**
 * No read, write or copy here.
 */
public interface EntityDataSerializer<T> {
}
