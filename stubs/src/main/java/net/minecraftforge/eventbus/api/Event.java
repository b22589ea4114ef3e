// Stand-in for Forge's Event: base of every bus event, with cancellation (for @Cancelable types).
package net.minecraftforge.eventbus.api;

/**
 * No getResult or setResult here, unlike Forge's Event.
 */
public class Event {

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
