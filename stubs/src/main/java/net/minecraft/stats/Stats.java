// Stand-in: net.minecraft.stats.Stats (to be filled).
package net.minecraft.stats;

public class Stats {
}
