// Stand-in for Mixin's CallbackInfoReturnable: keeps the return value an injected callback sets and whether it cancelled.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> {

    private final String name;
    private final boolean cancellable;
    private boolean cancelled;
    private R returnValue;

    public CallbackInfoReturnable(String name, boolean cancellable) {
        this(name, cancellable, null);
    }

    public CallbackInfoReturnable(String name, boolean cancellable, R returnValue) {
        this.name = name;
        this.cancellable = cancellable;
        this.returnValue = returnValue;
    }

    /** Stops the target method; only allowed when the injection is cancellable. */
    public void cancel() {
        if (!cancellable) {
            throw new IllegalStateException("Injection " + name + " was not declared cancellable");
        }
        cancelled = true;
    }

    /** Sets the value the target method returns and cancels it. */
    public void setReturnValue(R value) {
        cancel();
        returnValue = value;
    }
}
