/*
 * Posts Forge's villager and wandering-trader trade events with hand-made listings and checks that
 * the handlers on the event bus drop every listing that sells the ae2 silicon press while keeping
 * the others in their order. Three listings cover the cases: one that sells the press, one that
 * sells a plain item, and one whose result depends on the trader, so it cannot be built without
 * one.
 */
package com.valvomex.piglinresonance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades.ItemListing;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.event.village.WandererTradesEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Villagers and the wandering trader offer none of the era-gated items. */
class VillagerTest {

    @Test
    void tradesForGatedItemsAreRemoved() {
        // Called only for its side effect of having the game up before the registries and the bus
        // are used; its result is ignored.
        GameBoot.game();
        ResourceLocation pressId = new ResourceLocation("ae2", "silicon_press");
        // Registers a plain item under ae2:silicon_press only when that id is missing, so the test
        // runs whether or not an item with that id is already registered.
        if (!ForgeRegistries.ITEMS.containsKey(pressId)) {
            ForgeRegistries.ITEMS.register(pressId, new Item(new Item.Properties())); // AE2's press, stood in
        }
        Item press = ForgeRegistries.ITEMS.getValue(pressId);
        ItemListing gated = (trader, random) -> new MerchantOffer(new ItemStack(Items.f_42415_, 8), new ItemStack(press), 3, 10, 0.05f);
        ItemListing iron = (trader, random) -> new MerchantOffer(new ItemStack(Items.f_42415_), new ItemStack(Items.f_42416_, 4), 12, 2, 0.05f);
        // The count comes from a value read from the trader, so the listing cannot be evaluated
        // without a trader, and the expected lists still keep it.
        ItemListing needsTrader = (trader, random) -> new MerchantOffer(new ItemStack(Items.f_42415_),
                new ItemStack(press, (int) trader.m_20185_()), 1, 1, 0.05f);

        // Any profession will do, so the first one in the registry is taken.
        VillagerProfession profession = BuiltInRegistries.f_256735_.iterator().next();
        Map<Integer, List<ItemListing>> trades = new HashMap<>();
        // Wrapped in ArrayList because List.of gives immutable lists, while the handlers remove
        // entries in place.
        trades.put(1, new ArrayList<>(List.of(iron, gated, needsTrader)));
        trades.put(2, new ArrayList<>(List.of(gated)));
        MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession));
        assertEquals(List.of(iron, needsTrader), trades.get(1), "a listing that cannot be built without a trader stays");
        assertEquals(List.of(), trades.get(2));

        List<ItemListing> generic = new ArrayList<>(List.of(gated, iron));
        List<ItemListing> rare = new ArrayList<>(List.of(gated));
        MinecraftForge.EVENT_BUS.post(new WandererTradesEvent(generic, rare));
        assertEquals(List.of(iron), generic);
        assertEquals(List.of(), rare);
    }
}
