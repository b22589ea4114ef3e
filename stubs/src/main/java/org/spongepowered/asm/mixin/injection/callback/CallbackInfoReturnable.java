// Stand-in: org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable (to be filled).
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable {
}
