// Stand-in: net.minecraft.core.NonNullList (to be filled).
package net.minecraft.core;

public class NonNullList {
}
