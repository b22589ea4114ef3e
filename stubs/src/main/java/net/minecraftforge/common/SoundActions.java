// Stand-in: net.minecraftforge.common.SoundActions (to be filled).
package net.minecraftforge.common;

public class SoundActions {
}
