// Stand-in for Minecraft's RegistryAccess: the set of registries a server or level sees (built-in plus data registries).
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    /** registry */
    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key);

    /** registryOrThrow */
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** registries */
    Stream<Registry<?>> m_206193_();

    /** A registry access that no longer changes its set of registries. */
    interface Frozen extends RegistryAccess {
    }

    /**
     * The registries of one server: the built-in registries, and one data registry per other key
     * (damage types, biomes, configured features...), made empty on first use for the data loaders
     * to fill through {@link Registry#m_194579_}.
     */
    class ImmutableRegistryAccess implements Frozen {
        private final Map<ResourceKey<?>, MappedRegistry<?>> data = new ConcurrentHashMap<>();

        public ImmutableRegistryAccess() {
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> builtIn = BuiltInRegistries.f_257047_.m_7745_(key.m_135782_());
            if (builtIn != null) {
                return Optional.of((Registry<E>) builtIn);
            }
            // Any key that is not built in gets a new empty registry, so this never gives empty
            // and m_175515_ never throws, whereas Minecraft's gives empty for a registry it does
            // not hold.
            MappedRegistry<?> registry = data.computeIfAbsent(key, k -> new MappedRegistry((ResourceKey) k));
            return Optional.of((Registry<E>) registry);
        }

        @Override
        public Stream<Registry<?>> m_206193_() {
            return Stream.concat(BuiltInRegistries.f_257047_.m_123024_(), data.values().stream());
        }
    }
}
