/*
 * During item registration, each name from ProgressItems.migrated under the kubejs namespace
 * becomes an alias of the same name in this mod, and operators_key becomes an alias of tuner_key.
 * LOWEST priority makes this run after the other listeners for the event.
 */
package com.valvomex.piglinresonance.progress;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.registry.ProgressItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Старые id kubejs:* регистрируются алиасами на piglinresonance:*;
 * {@link ProgressEvents#onMissingMappings} перепривязывает пропавшие id.
 */
@Mod.EventBusSubscriber(modid = "piglinresonance",
        bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ProgressAliases {
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRegister(RegisterEvent event) {
        // Registration events fire once per registry, and only the item registry gets aliases.
        if (!event.getRegistryKey().equals(ForgeRegistries.Keys.ITEMS)) {
            return;
        }
        IForgeRegistry<Item> registry = event.getForgeRegistry();
        // addAlias exists only on the concrete ForgeRegistry, so any other implementation gets
        // just a warning and no aliases.
        if (!(registry instanceof ForgeRegistry<Item> forge)) {
            PiglinResonance.LOGGER.warn(
                    "Реестр предметов не ForgeRegistry — алиасы kubejs:* не добавлены");
            return;
        }
        int added = 0;
        for (String name : ProgressItems.migrated()) {
            forge.addAlias(new ResourceLocation("kubejs", name),
                    PiglinResonance.id(name));
            added++;
        }
        forge.addAlias(new ResourceLocation("kubejs", LegacyIds.OPERATORS_KEY),
                PiglinResonance.id("tuner_key"));
        // The plus one counts the operators_key alias added outside the loop.
        PiglinResonance.LOGGER.info(
                "Алиасы kubejs:* → piglinresonance:*: {}", added + 1);
    }

    private ProgressAliases() {
    }
}
