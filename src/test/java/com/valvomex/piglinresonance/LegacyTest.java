/*
 * Checks that the modpack's old kubejs item ids keep working. Every migrated name registered under
 * the kubejs namespace must resolve to the very Item of the mod's own id. A Forge missing-mappings
 * event must remap the known kubejs ids found in a world, and leave unknown ids and ids in other
 * namespaces at their default action.
 */
package com.valvomex.piglinresonance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.ProgressItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraftforge.registries.MissingMappingsEvent.Action;
import net.minecraftforge.registries.MissingMappingsEvent.Mapping;
import org.junit.jupiter.api.Test;

/** The modpack's old kubejs:* ids of the progression items lead to the mod's items. */
class LegacyTest {

    @Test
    void oldKubejsIdsResolveToTheModsItemsAndMissingOnesAreRemapped() {
        GameBoot.game();
        // Guards against an empty migration list letting the loop pass without checking anything.
        assertTrue(ProgressItems.migrated().size() > 40);
        for (String name : ProgressItems.migrated()) {
            ResourceLocation old = new ResourceLocation("kubejs", name);
            assertTrue(ForgeRegistries.ITEMS.containsKey(old), old.toString());
            // assertSame demands the same Item object, not just an equal one.
            assertSame(ForgeRegistries.ITEMS.getValue(PiglinResonance.id(name)), ForgeRegistries.ITEMS.getValue(old), old.toString());
        }
        // operators_key is an alias whose name differs from the item's own id.
        assertSame(ModItems.TUNER_KEY.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("kubejs", "operators_key")));

        // a world that still lists ids the registries lack gets them remapped
        List<Mapping<Item>> missing = List.of(mapping("kubejs", "seal_3"), mapping("kubejs", "operators_key"),
                mapping("kubejs", "weave"), mapping("minecraft", "seal_3"));
        // List.copyOf is shallow, so the event holds the same Mapping objects and the test reads
        // their outcomes through its own list.
        MinecraftForge.EVENT_BUS.post(new MissingMappingsEvent(ForgeRegistries.Keys.ITEMS, ForgeRegistries.ITEMS,
                List.copyOf(missing)));

        assertSame(ProgressItems.seal(3), missing.get(0).getTarget());
        assertSame(ModItems.TUNER_KEY.get(), missing.get(1).getTarget());
        // weave has no target in the mod, and minecraft:seal_3 lies outside the kubejs namespace,
        // so both stay at DEFAULT.
        assertEquals(List.of(Action.REMAP, Action.REMAP, Action.DEFAULT, Action.DEFAULT),
                missing.stream().map(Mapping::getAction).toList());
        assertNull(missing.get(2).getTarget());
    }

    /**
     * Builds a missing-id entry for the item registry from a namespace and a path.
     */
    private static Mapping<Item> mapping(String namespace, String path) {
        return new Mapping<>(ForgeRegistries.ITEMS, new ResourceLocation(namespace, path), 0);
    }
}
