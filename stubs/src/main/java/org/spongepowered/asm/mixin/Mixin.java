// Stand-in: org.spongepowered.asm.mixin.Mixin (to be filled).
package org.spongepowered.asm.mixin;

public @interface Mixin {
}
