// Stand-in for Forge's event bus implementation: dispatches by event type (class and supertypes) in priority order.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {

    private static final String DISPATCH = "invokeConsumer";

    /** One registered listener. eventType is null for a lambda whose type is learned on first post. */
    private static final class Listener {
        final Class<?> eventType;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Consumer<Event> action;
        final long order;
        final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        /**
         * owner is not stored, and this bus has no unregister, unlike Forge's.
         */
        Listener(Class<?> eventType, EventPriority priority, boolean receiveCanceled, Consumer<Event> action,
                Object owner, long order) {
            this.eventType = eventType;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.action = action;
            this.order = order;
        }
    }

    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private long counter;

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }

    @Override
    public synchronized void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method m : allMethods(type)) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) {
                continue;
            }
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m
                        + " must take exactly one Event parameter");
            }
            m.setAccessible(true);
            Object receiver = statics ? null : target;
            Consumer<Event> action = event -> {
                try {
                    m.invoke(receiver, event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException re) {
                        throw re;
                    }
                    if (cause instanceof Error err) {
                        throw err;
                    }
                    throw new RuntimeException(cause);
                }
            };
            add(new Listener(params[0], sub.priority(), sub.receiveCanceled(), action, target, counter++));
        }
    }

    private static List<Method> allMethods(Class<?> type) {
        List<Method> out = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                out.add(m);
            }
        }
        return out;
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled,
            Consumer<T> consumer) {
        // Forge works out a lambda's event type from the consumer's generic type when it is added;
        // this stub leaves it null and finds it by trial when events are posted.
        add(new Listener(null, priority, receiveCanceled, (Consumer<Event>) consumer, consumer, counter++));
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled,
            Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(eventType, priority, receiveCanceled, (Consumer<Event>) consumer, consumer, counter++));
    }

    private void add(Listener listener) {
        List<Listener> copy = new ArrayList<>(listeners);
        copy.add(listener);
        copy.sort(Comparator.<Listener>comparingInt(l -> l.priority.ordinal()).thenComparingLong(l -> l.order));
        listeners.clear();
        listeners.addAll(copy);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (event.isCanceled() && !l.receiveCanceled) {
                continue;
            }
            if (l.eventType != null) {
                if (l.eventType.isInstance(event)) {
                    l.action.accept(event);
                }
                continue;
            }
            Boolean known = l.accepts.get(event.getClass());
            if (Boolean.FALSE.equals(known)) {
                continue;
            }
            // Unlike Forge, a listener of unknown type is run on each event whose class it has not
            // yet rejected. The first time its generated cast rejects a class, false is cached for
            // that class, so later events of that class skip it. A ClassCastException thrown by
            // the listener's own code still propagates.
            boolean accepted = invokeConsumer(l, event);
            l.accepts.put(event.getClass(), accepted);
        }
        return event.isCanceled();
    }

    /**
     * Runs a lambda listener whose parameter type is not known. A lambda rejects another event type with a
     * ClassCastException thrown by its generated cast, before any of its own code runs; such a failure is
     * recognised by its first visible frame being this method (or the listener's bridge method).
     */
    private boolean invokeConsumer(Listener l, Event event) {
        try {
            l.action.accept(event);
            return true;
        } catch (ClassCastException e) {
            StackTraceElement[] trace = e.getStackTrace();
            if (trace.length > 0 && isBoundary(trace, l)) {
                return false;
            }
            throw e;
        }
    }

    private static boolean isBoundary(StackTraceElement[] trace, Listener l) {
        StackTraceElement top = trace[0];
        if (top.getClassName().equals(EventBus.class.getName()) && top.getMethodName().equals(DISPATCH)) {
            return true;
        }
        return trace.length > 1
                && top.getClassName().equals(l.action.getClass().getName())
                && top.getMethodName().equals("accept")
                && trace[1].getClassName().equals(EventBus.class.getName())
                && trace[1].getMethodName().equals(DISPATCH);
    }
}
