// Stand-in for Minecraft's IntProvider: a source of integers in a range.
package net.minecraft.util.valueproviders;

/**
 * No sample or bound methods, unlike Minecraft's IntProvider.
 */
public abstract class IntProvider {
}
