// Stand-in: net.minecraft.util.profiling.ProfilerFiller (to be filled).
package net.minecraft.util.profiling;

public class ProfilerFiller {
}
