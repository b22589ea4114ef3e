// Stand-in for Minecraft's SoundEvent: a sound id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * This stub drops range and newSystem, which Minecraft's SoundEvent keeps to set how far the sound
 * is heard.
 */
public class SoundEvent {
    private static final float DEFAULT_RANGE = 16.0F;

    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location, float range, boolean newSystem) {
        this.location = location;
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
