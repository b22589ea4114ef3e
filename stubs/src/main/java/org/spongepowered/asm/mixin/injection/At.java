// Stand-in: org.spongepowered.asm.mixin.injection.At (to be filled).
package org.spongepowered.asm.mixin.injection;

public @interface At {
}
