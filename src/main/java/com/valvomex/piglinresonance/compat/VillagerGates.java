/*
 * Removes villager and wandering-trader trade listings whose sample offer yields an item listed in
 * DENY. Both event handlers pass every listing through the BAD predicate. BAD builds an offer with
 * a null trader and the shared RANDOM, then asks denied about the offer's result. Listings that
 * throw while being built are kept. Each handler counts removals by comparing list sizes before
 * and after, and logs only when at least one listing was removed.
 */
package com.valvomex.piglinresonance.compat;

import com.valvomex.piglinresonance.PiglinResonance;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.event.village.WandererTradesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Снимает сделки жителей и бродячего торговца, чей результат — предмет-гейт
 * из списка DENY.
 */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class VillagerGates {
    /** Предметы-гейты, сделки на которые снимаются. */
    private static final Set<ResourceLocation> DENY = Set.of(
            new ResourceLocation("ae2", "fluix_crystal"),
            new ResourceLocation("ae2", "logic_processor_press"),
            new ResourceLocation("ae2", "calculation_processor_press"),
            new ResourceLocation("ae2", "engineering_processor_press"),
            new ResourceLocation("ae2", "silicon_press"),
            new ResourceLocation("megacells", "accumulation_processor_press"),
            new ResourceLocation("megacells", "sky_steel_ingot"),
            new ResourceLocation("pneumaticcraft", "compressed_iron_ingot"),
            new ResourceLocation("pneumaticcraft", "printed_circuit_board"));

    private VillagerGates() {}

    /**
     * Returns false for a null stack or one where m_41619_ is true. Otherwise it looks up the
     * stack's item key in the Forge item registry and tests that key against DENY.
     */
    public static boolean denied(ItemStack result) {
        if (result == null || result.m_41619_()) {
            return false;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(result.m_41720_());
        return DENY.contains(id);
    }

    /**
     * One random source shared by every BAD evaluation. A listing whose result depends on the
     * random draw is judged only by the single offer built on that call.
     */
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /**
     * Пробуем собрать сделку без торговца; если listing при этом падает,
     * сделку не трогаем.
     */
    private static final Predicate<VillagerTrades.ItemListing> BAD = listing -> {
        try {
            // The trader argument is null here; a listing that needs it throws, and the catch
            // below keeps that listing.
            MerchantOffer offer = listing.m_213663_(null, RANDOM);
            return offer != null && denied(offer.m_45368_());
        } catch (RuntimeException ex) {
            // Only RuntimeException is caught; a listing that fails this way counts as allowed and
            // stays in the list.
            return false;
        }
    };

    @SubscribeEvent
    public static void onVillagerTrades(VillagerTradesEvent event) {
        int removed = 0;
        // Each value is the listing list for one trade level, and removeIf edits it in place, so
        // the event's table itself changes. For example, a level with 5 listings, 2 of them
        // denied, adds 5 − 3 = 2 to removed.
        for (List<VillagerTrades.ItemListing> level : event.getTrades().values()) {
            int before = level.size();
            level.removeIf(BAD);
            removed += before - level.size();
		}
        if (removed > 0) {
            // The profession key is looked up only for the log line, so it is fetched only when
            // something was removed.
            ResourceLocation id = ForgeRegistries.VILLAGER_PROFESSIONS.getKey(event.getType());
            PiglinResonance.LOGGER.info("Сделок снято у профессии {}: {} (гейт эры)", id, removed);
		}
	}

    @SubscribeEvent
    public static void onWandererTrades(WandererTradesEvent event) {
        // Both list sizes are summed before either removal. For example, generic 6 and rare 3,
        // with one denied in each, gives 9 − 5 − 2 = 2.
        int before = event.getGenericTrades().size() + event.getRareTrades().size();
        event.getGenericTrades().removeIf(BAD);
        event.getRareTrades().removeIf(BAD);
        int removed = before - event.getGenericTrades().size() - event.getRareTrades().size();
        if (removed > 0) {
            PiglinResonance.LOGGER.info("Сделок снято у бродячего торговца: {} (гейт эры)", removed);
		}
	}
}
