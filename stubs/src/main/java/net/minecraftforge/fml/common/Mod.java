// Stand-in: net.minecraftforge.fml.common.Mod (to be filled).
package net.minecraftforge.fml.common;

public @interface Mod {
}
