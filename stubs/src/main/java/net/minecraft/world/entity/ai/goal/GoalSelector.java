// Stand-in for Minecraft's GoalSelector: goals by priority; each tick running goals that can no
// longer continue stop, then free goals that can start take their flags (pre-empting
// interruptable goals of lower priority), then running goals tick.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        Entry entry = new Entry(priority, goal);
        int i = 0;
        while (i < goals.size() && goals.get(i).priority <= priority) i++;
        // Entries are kept sorted by priority, with equal priorities in insertion order, so the
        // start pass tries the most urgent goal first; Minecraft keeps its goals in insertion
        // order.
        goals.add(i, entry);
    }

    /** tick */
    public void m_25373_() {
        for (Entry e : goals) {
            if (e.running && !e.goal.m_8045_()) stop(e);
        }
        for (Entry e : goals) {
            if (e.running || !canTakeFlags(e) || !e.goal.m_8036_()) continue;
            for (Goal.Flag flag : e.goal.m_7684_()) {
                Entry holder = locks.get(flag);
                if (holder != null && holder.running) stop(holder);
                locks.put(flag, e);
            }
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : goals) {
            if (e.running) e.goal.m_8037_();
        }
    }

    private boolean canTakeFlags(Entry e) {
        for (Goal.Flag flag : e.goal.m_7684_()) {
            Entry holder = locks.get(flag);
            if (holder != null && holder.running && (holder.priority <= e.priority || !holder.goal.m_6767_())) {
                return false;
            }
        }
        return true;
    }

    private void stop(Entry e) {
        e.running = false;
        e.goal.m_8041_();
        locks.values().removeIf(holder -> holder == e);
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
