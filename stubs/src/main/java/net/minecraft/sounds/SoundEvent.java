// Stand-in: net.minecraft.sounds.SoundEvent (to be filled).
package net.minecraft.sounds;

public class SoundEvent {
}
