// Stand-in for Minecraft's SimplePreparableReloadListener: a reload in two steps, prepare (read) then apply (use).
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {

    @Override
    public final void reload(ResourceManager resourceManager) {
        ProfilerFiller profiler = InactiveProfiler.f_18554_;
        // Both steps run here at once on the calling thread; Minecraft prepares on a background
        // executor and applies later.
        m_5787_(m_5944_(resourceManager, profiler), resourceManager, profiler);
    }

    /** prepare: reads what the listener needs. */
    protected abstract T m_5944_(ResourceManager resourceManager, ProfilerFiller profiler);

    /** apply: puts what was read to use. */
    protected abstract void m_5787_(T prepared, ResourceManager resourceManager, ProfilerFiller profiler);
}
