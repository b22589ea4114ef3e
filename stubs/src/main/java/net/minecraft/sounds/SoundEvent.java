// Stand-in for Minecraft's SoundEvent: a sound id with its hearing range.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private static final float DEFAULT_RANGE = 16.0F;

    private final ResourceLocation location;
    private final float range;
    private final boolean newSystem;

    private SoundEvent(ResourceLocation location, float range, boolean newSystem) {
        this.location = location;
        this.range = range;
        this.newSystem = newSystem;
    }

    /** createVariableRangeEvent: heard farther when louder */
    public static SoundEvent m_262824_(ResourceLocation location) {
        return new SoundEvent(location, DEFAULT_RANGE, false);
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
