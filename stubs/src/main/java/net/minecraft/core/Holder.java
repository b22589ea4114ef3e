// Stand-in: net.minecraft.core.Holder (to be filled).
package net.minecraft.core;

public class Holder {
}
