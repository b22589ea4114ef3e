// Stand-in for Minecraft's StringRepresentable: a value with a lower-case serialized name.
package net.minecraft.util;

/**
 * Declares no getSerializedName, unlike Minecraft's interface.
 */
public interface StringRepresentable {
}
