// Stand-in for Minecraft's ProfilerFiller: section markers for profiling (nothing is measured).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    /** startTick */
    void m_7242_();

    /** endTick */
    void m_7241_();

    /** push */
    void m_6180_(String name);

    /** pop */
    void m_7238_();

    /** popPush */
    void m_6182_(String name);
}
