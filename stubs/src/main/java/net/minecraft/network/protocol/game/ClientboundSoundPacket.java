// Stand-in for Minecraft's ClientboundSoundPacket: a sound the server tells a player's client to play at a point.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Keeps the sound, exact position and pitch, and ignores source and volume. Minecraft's packet
 * keeps both of those and stores coordinates in eighths of a block, so its getters return rounded
 * values.
 */
public class ClientboundSoundPacket implements Packet<ClientGamePacketListener> {
    private final SoundEvent sound;
    private final double x;
    private final double y;
    private final double z;
    private final float pitch;

    public ClientboundSoundPacket(SoundEvent sound, SoundSource source, double x, double y, double z, float volume,
                                  float pitch) {
        this.sound = sound;
        this.x = x;
        this.y = y;
        this.z = z;
        this.pitch = pitch;
    }

    public SoundEvent getSound() {
        return sound;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getPitch() {
        return pitch;
    }
}
