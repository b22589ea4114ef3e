// Stand-in for Forge's RegistryObject: a named reference to a registry entry, resolved once the entry is registered.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Resolves lazily: get and isPresent look the entry up themselves in this stub, unlike Forge,
 * where registry events update the reference.
 */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<? super T>> registryKey;
    private T value;

    private RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<? super T>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry.getRegistryKey());
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name,
            ResourceKey<? extends Registry<T>> registryKey, String modid) {
        // The modid argument is ignored in this stub.
        return new RegistryObject<>(name, registryKey);
    }

    /** Looks the entry up (if not yet found) in the registry; absent ids stay unresolved. */
    @SuppressWarnings("unchecked")
    public void updateReference() {
        // Once found, a value is kept for good here, whereas Forge re-resolves it on each update
        // and can clear it.
        if (value != null) {
            return;
        }
        Registry<Object> registry = (Registry<Object>) (Registry<?>) RegistryManager.ACTIVE
                .storage((ResourceKey<Registry<Object>>) (ResourceKey<?>) registryKey);
        if (registry != null && registry.m_7804_(name)) {
            value = (T) registry.m_7745_(name);
        }
    }

    /** The registered value; throws if it is not registered (yet). */
    @Override
    public T get() {
        updateReference();
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
    }

    public ResourceLocation getId() {
        return name;
    }

    public boolean isPresent() {
        updateReference();
        return value != null;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof RegistryObject<?> r && name.equals(r.name) && registryKey.equals(r.registryKey));
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, registryKey);
    }

    @Override
    public String toString() {
        return "RegistryObject{" + name + "}";
    }
}
