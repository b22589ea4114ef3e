// Stand-in: net.minecraft.util.valueproviders.UniformInt (to be filled).
package net.minecraft.util.valueproviders;

public class UniformInt {
}
