// Stand-in for Minecraft's InactiveProfiler: the profiler that records nothing.
package net.minecraft.util.profiling;

public final class InactiveProfiler implements ProfilerFiller {
    /** INSTANCE */
    public static final InactiveProfiler f_18554_ = new InactiveProfiler();

    private InactiveProfiler() {
    }

    @Override
    public void m_7242_() {
    }

    @Override
    public void m_7241_() {
    }

    @Override
    public void m_6180_(String name) {
    }

    @Override
    public void m_7238_() {
    }

    @Override
    public void m_6182_(String name) {
    }
}
