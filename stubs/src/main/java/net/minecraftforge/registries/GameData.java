// Stand-in for Forge's GameData: fires the RegisterEvent of every registry on the mod bus, in Forge's order.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public final class GameData {
    /** Registries filled first, in this order; the rest follow sorted by id. */
    private static final String[] FIRST = {
        "minecraft:sound_event", "forge:fluid_type", "minecraft:fluid", "minecraft:mob_effect", "minecraft:block",
        "minecraft:entity_type", "minecraft:item", "minecraft:particle_type", "minecraft:block_entity_type",
    };

    private GameData() {
    }

    /**
     * Fires one RegisterEvent per registry (vanilla and Forge's) on the bus; every DeferredRegister
     * registered on it fills its registry then.
     */
    public static void postRegisterEvents(IEventBus modBus) {
        // Unlike Forge, whose postRegisterEvents takes no bus and posts to every mod's bus, this
        // stub posts only to the given one.
        BuiltInRegistries.m_257498_();
        ForgeRegistries.init();
        Map<ResourceLocation, Registry<?>> vanilla = new LinkedHashMap<>();
        BuiltInRegistries.f_257047_.m_6579_().forEach(e -> vanilla.put(e.getKey().m_135782_(), e.getValue()));
        Map<ResourceLocation, ForgeRegistry<?>> forge = new LinkedHashMap<>();
        for (ForgeRegistry<?> r : RegistryManager.ACTIVE.all()) {
            forge.put(r.getRegistryName(), r);
        }
        List<ResourceLocation> order = new ArrayList<>();
        for (String id : FIRST) {
            ResourceLocation rl = new ResourceLocation(id);
            if (vanilla.containsKey(rl) || forge.containsKey(rl)) {
                order.add(rl);
            }
        }
        List<ResourceLocation> rest = new ArrayList<>();
        vanilla.keySet().forEach(rl -> {
            if (!order.contains(rl) && !rest.contains(rl)) {
                rest.add(rl);
            }
        });
        forge.keySet().forEach(rl -> {
            if (!order.contains(rl) && !rest.contains(rl)) {
                rest.add(rl);
            }
        });
        rest.sort((a, b) -> a.toString().compareTo(b.toString()));
        order.addAll(rest);
        for (ResourceLocation rl : order) {
            ForgeRegistry<?> f = forge.get(rl);
            Registry<?> v = vanilla.get(rl);
            modBus.post(new RegisterEvent(f != null ? f.getRegistryKey() : v.m_123023_(), f, v));
        }
    }
}
