// Stand-in for Minecraft's Abilities: a player's creative-style flags.
package net.minecraft.world.entity.player;

public class Abilities {
    /** flying */
    public boolean f_35935_;
    /** instabuild (creative) */
    public boolean f_35937_;
}
