// Stand-in for Forge's RegisterEvent: fired on the mod bus once per registry so entries can be added to it.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final ForgeRegistry<?> forgeRegistry;
    private final Registry<?> vanillaRegistry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, ForgeRegistry<?> forgeRegistry,
            Registry<?> vanillaRegistry) {
        this.registryKey = registryKey;
        this.forgeRegistry = forgeRegistry;
        this.vanillaRegistry = vanillaRegistry;
    }

    /** Registers the supplier's value under the id if the key is this event's registry. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (!registryKey.equals(key)) {
            return;
        }
        T value = valueSupplier.get();
        if (vanillaRegistry != null) {
            Registry.m_122965_((Registry<T>) vanillaRegistry, name, value);
        } else {
            ((ForgeRegistry<T>) forgeRegistry).register(name, value);
        }
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    /** Forge's registry of this event, or null for a vanilla-only registry. */
    @SuppressWarnings("unchecked")
    public <T> IForgeRegistry<T> getForgeRegistry() {
        return (IForgeRegistry<T>) forgeRegistry;
    }

    @Override
    public String toString() {
        return "RegisterEvent(" + registryKey.m_135782_() + ")";
    }
}
