// Stand-in for Forge's SoundAction: a named kind of sound a fluid type can play (bucket fill, bucket empty...).
package net.minecraftforge.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SoundAction {
    private static final Map<String, SoundAction> ACTIONS = new ConcurrentHashMap<>();

    private final String name;

    private SoundAction(String name) {
        this.name = name;
    }

    /** The action of that name, made once. */
    public static SoundAction get(String name) {
        return ACTIONS.computeIfAbsent(name, SoundAction::new);
    }

    @Override
    public String toString() {
        return "SoundAction[" + name + "]";
    }
}
