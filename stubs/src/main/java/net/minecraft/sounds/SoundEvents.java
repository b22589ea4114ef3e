// Stand-in: net.minecraft.sounds.SoundEvents (to be filled).
package net.minecraft.sounds;

public class SoundEvents {
}
