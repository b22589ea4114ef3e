// Stand-in: org.spongepowered.asm.mixin.injection.Inject (to be filled).
package org.spongepowered.asm.mixin.injection;

public @interface Inject {
}
