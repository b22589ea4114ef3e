// Stand-in for Minecraft's SoundSource: the volume categories sounds play in.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER("master"),
    BLOCKS("block"),
    HOSTILE("hostile"),
    NEUTRAL("neutral"),
    PLAYERS("player");

    /**
     * Name ignored; Minecraft stores it.
     */
    SoundSource(String name) {
    }
}
