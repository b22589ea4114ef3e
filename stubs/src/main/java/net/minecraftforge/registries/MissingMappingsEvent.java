// Stand-in for Forge's MissingMappingsEvent: ids a saved world knows but the registries lack; handlers may remap them.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class MissingMappingsEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;
    private final List<Mapping<?>> mappings;

    public MissingMappingsEvent(ResourceKey<? extends Registry<?>> key, IForgeRegistry<?> registry,
            Collection<Mapping<?>> missed) {
        this.key = key;
        this.mappings = Collections.unmodifiableList(new ArrayList<>(missed));
    }

    /** All missing ids of a registry (none unless this event is for it). */
    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getAllMappings(ResourceKey<? extends Registry<T>> registryKey) {
        if (!key.equals(registryKey)) {
            return List.of();
        }
        List<Mapping<T>> out = new ArrayList<>();
        for (Mapping<?> m : mappings) {
            out.add((Mapping<T>) m);
        }
        return out;
    }

    public enum Action {
        DEFAULT,
        REMAP
    }

    /** One missing id; {@link #remap} points it at a registered value (the id becomes an alias). */
    public static class Mapping<T> {
        private final IForgeRegistry<T> registry;
        private final ResourceLocation key;
        private Action action = Action.DEFAULT;
        private T target;

        /**
         * The numeric id is dropped in this stub, unlike Forge's Mapping, which keeps it.
         */
        public Mapping(IForgeRegistry<T> registry, ResourceLocation key, int id) {
            this.registry = registry;
            this.key = key;
        }

        public ResourceLocation getKey() {
            return key;
        }

        public void remap(T value) {
            ResourceLocation to = registry.getKey(value);
            if (to == null) {
                throw new IllegalArgumentException("Cannot remap " + key + " to an unregistered value " + value);
            }
            action = Action.REMAP;
            target = value;
            if (registry instanceof ForgeRegistry<T> forge) {
                forge.addAlias(key, to);
            }
        }

        public Action getAction() {
            return action;
        }

        public T getTarget() {
            return target;
        }
    }
}
