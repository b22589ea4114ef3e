// Stand-in: net.minecraft.sounds.SoundSource (to be filled).
package net.minecraft.sounds;

public class SoundSource {
}
