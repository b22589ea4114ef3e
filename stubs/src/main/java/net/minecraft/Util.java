// Stand-in for Minecraft's Util: the clock and small helpers the mod reaches.
package net.minecraft;

public final class Util {
    private Util() {
    }

    /** getMillis: a monotonic clock in milliseconds. */
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }
}
