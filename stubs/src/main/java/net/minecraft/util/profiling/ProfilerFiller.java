// Stand-in for Minecraft's ProfilerFiller: section markers for profiling (nothing is measured).
package net.minecraft.util.profiling;

/**
 * Has none of Minecraft's push/pop section methods.
 */
public interface ProfilerFiller {
}
