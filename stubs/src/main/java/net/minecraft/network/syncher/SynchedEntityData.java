// Stand-in for Minecraft's SynchedEntityData: per-entity values keyed by accessors; ids are
// numbered per entity class after those of its superclasses. Nothing is sent anywhere.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

/**
 * Numbers ids per class after the nearest superclass that defined any, with no upper limit;
 * Minecraft rejects ids above 254.
 */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: the next free id for this class, after every id its superclasses defined. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        synchronized (LAST_ID) {
            int id;
            if (LAST_ID.containsKey(owner)) {
                id = LAST_ID.get(owner) + 1;
            } else {
                int parent = -1;
                for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (LAST_ID.containsKey(c)) {
                        parent = LAST_ID.get(c);
                        break;
                    }
                }
                id = parent + 1;
            }
            LAST_ID.put(owner, id);
            return new EntityDataAccessor<>(id, serializer);
        }
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        if (values.containsKey(accessor.m_135015_())) {
            throw new IllegalArgumentException("Data id " + accessor.m_135015_() + " defined twice on " + entity);
        }
        values.put(accessor.m_135015_(), value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.m_135015_())) {
            throw new IllegalArgumentException("Unknown data id " + accessor.m_135015_() + " on " + entity);
        }
        return (T) values.get(accessor.m_135015_());
    }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        if (!values.containsKey(accessor.m_135015_())) {
            throw new IllegalArgumentException("Unknown data id " + accessor.m_135015_() + " on " + entity);
        }
        // The old value is overwritten without comparison. Minecraft's set also marks the entry
        // dirty and calls the entity's onSyncedDataUpdated when the value changes.
        values.put(accessor.m_135015_(), value);
    }
}
