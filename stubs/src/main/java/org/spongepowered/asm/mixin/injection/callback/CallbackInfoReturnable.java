// Stand-in for Mixin's CallbackInfoReturnable: what an injected callback may do (cancel, set the return value); nothing applies mixins here, so nothing is kept.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> {

    private final String name;
    private final boolean cancellable;

    public CallbackInfoReturnable(String name, boolean cancellable) {
        this(name, cancellable, null);
    }

    public CallbackInfoReturnable(String name, boolean cancellable, R returnValue) {
        this.name = name;
        this.cancellable = cancellable;
    }

    /** Stops the target method; only allowed when the injection is cancellable. */
    public void cancel() {
        if (!cancellable) {
            throw new IllegalStateException("Injection " + name + " was not declared cancellable");
        }
    }

    /** Sets the value the target method returns and cancels it. */
    public void setReturnValue(R value) {
        // The value is dropped here; Mixin's own class keeps it.
        cancel();
    }
}
