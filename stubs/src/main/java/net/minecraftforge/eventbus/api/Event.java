// Stand-in for Forge's Event: base of every bus event, with cancellation (for @Cancelable types).
package net.minecraftforge.eventbus.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class Event {

    /** Marks an event type whose result listeners may set. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface HasResult {
    }

    public enum Result {
    }

    private boolean canceled;

    public Event() {
    }

    /** True when this event's class or one of its superclasses carries {@link Cancelable}. */
    public boolean isCancelable() {
        return hasMarker(getClass(), Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException(
                    "Event " + getClass().getName() + " is not cancelable");
        }
        canceled = cancel;
    }

    private static boolean hasMarker(Class<?> type, Class<? extends java.lang.annotation.Annotation> marker) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(marker)) {
                return true;
            }
        }
        return false;
    }
}
